/*
 * Shows each contact as a row with its name and number, and turns a tap on the row or on its
 * message icon into a dialog for writing a WhatsApp message. onCreateViewHolder inflates
 * contact_view into a MenuItemViewHolder, and onBindViewHolder fills it from the contact at that
 * position and attaches the click handlers. The Send button rewrites the stored number so that it
 * carries a country code and has no leading "+" or zeros. It then passes that number and the typed
 * text to MainActivity.openChatWhatsApp. MainActivity.showFullAd(true) runs when the dialog opens
 * and again on either button.
 */
package com.minevel.visittracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevel.visittracker.MainActivity;
import com.minevel.visittracker.R;
import com.minevel.visittracker.module.Contact;

import java.util.Collections;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The empty list is only a placeholder, because the constructor always replaces it with the
     * caller's list reference. Later changes to that list show only after the RecyclerView is
     * notified.
     */
    private List<Contact> mData = Collections.emptyList();
    private ItemClickListener mClickListener;
    /**
     * Used for the dialog, its inflater and the button strings, so it must be a context that can
     * host an AlertDialog, such as an Activity.
     */
    private Context mContext;

    // data is passed into the constructor
    public ContactAdapter(Context context, List<Contact> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView itself does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_view,
                parent, false);
        return new MenuItemViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // contact and number are final so the anonymous listeners below can capture them. Each
        // bind sets new listeners, so a recycled holder always acts on the contact it currently
        // shows.
        final Contact contact= mData.get(position);
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder)holder;
        menuItemHolder.id = contact.getId();
        menuItemHolder.name.setText(contact.getName());
        menuItemHolder.number.setText(contact.getNumber());
        final String number = contact.getNumber();

        menuItemHolder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.showFullAd(true);
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent is fine here because the dialog becomes the view's parent once
                // setView is called.
                View mView = layoutInflaterAndroid.inflate(R.layout.send_message_view, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(mContext);
                TextView txtName = mView.findViewById(R.id.name);
                TextView txtNumero = mView.findViewById(R.id.numero);
                final EditText textMessage = mView.findViewById(R.id.text_message);
                txtName.setText(contact.getName());
                txtNumero.setText(number);
                alertDialogBuilderUserInput.setView(mView);
                // With setCancelable(false), the back key and taps outside do not close the
                // dialog, so it ends only through Cancel or Send.
                alertDialogBuilderUserInput.setCancelable(false);

                alertDialogBuilderUserInput
                        .setNegativeButton(mContext.getResources().getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {

                                        MainActivity.showFullAd(true);
                                    }
                                })
                        .setPositiveButton(mContext.getResources().getString(R.string.btn_send),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        MainActivity.showFullAd(true);
                                        // Numbers starting with "+" or "0" follow the prefix rules
                                        // ("00" already implies "0"). Any other number is taken as
                                        // local and gets CountryCode in front.
                                        if(number.startsWith("+") || number.startsWith("0") || number.startsWith("00")){
                                            if(number.startsWith("+")){
                                                // replaceAll removes every "+", not just the leading
                                                // one; for example "+34+600" becomes "34600".
                                                MainActivity.openChatWhatsApp(mContext, contact.getNumber().replaceAll("[+]",""), textMessage.getText()+"");
                                            }
                                            else{
                                                // Example "0034600111222": the first replaceFirst
                                                // gives "034600111222" and the second gives
                                                // "34600111222", which is used without CountryCode.
                                                if(number.startsWith("00")){
                                                    String str = (contact.getNumber()).replaceFirst("[0]","");
                                                    MainActivity.openChatWhatsApp(mContext, str.replaceFirst("[0]",""), textMessage.getText()+"");
                                                }
                                                else{
                                                    if(number.startsWith("0")){
                                                        // One leading zero is swapped for CountryCode, so
                                                        // "0612345678" becomes CountryCode followed by
                                                        // "612345678".
                                                        MainActivity.openChatWhatsApp(mContext, MainActivity.CountryCode+(contact.getNumber()).replaceFirst("[0]",""), textMessage.getText()+"");
                                                    }
                                                }
                                            }

                                        }
                                        else{
                                            // Appending "" turns the EditText's Editable into a
                                            // String, which is the same conversion every branch
                                            // uses for the message.
                                            MainActivity.openChatWhatsApp(mContext, MainActivity.CountryCode+contact.getNumber(), textMessage.getText()+"");
                                        }


                                    }
                                });

                AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                alertDialogAndroid.show();

            }
        });

        menuItemHolder.itemContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the contact_item layout reuses the icon's listener, so both
                // open the same dialog.
                menuItemHolder.message.callOnClick();
            }
        });

    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // convenience method for getting data at click position
    public Object getItem(int id) {
        // Returns the list element as is; an index outside 0 to getItemCount()-1 throws
        // IndexOutOfBoundsException from List.get.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Registered through setClickListener; it receives the tapped row view and its adapter
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

    }

    //Creamos el ViewHolder con las referencias a los elementos
    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView message;
        public TextView name;
        LinearLayout itemContact;
        public TextView number;
        public long id;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            itemContact = itemView.findViewById(R.id.contact_item);
            message = itemView.findViewById(R.id.send_message);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.numero);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // With no listener set, a row tap does nothing here. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) if the row is tapped while the adapter's data is being
            // updated.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

}
