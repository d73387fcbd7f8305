// Stand-in for the marshmallow permission helper library, which no served registry has: it asks the
// platform for the permissions and reports the platform's answer.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
