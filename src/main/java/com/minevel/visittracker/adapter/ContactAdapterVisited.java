package com.minevel.visittracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevel.visittracker.MainActivity;
import com.minevel.visittracker.R;
import com.minevel.visittracker.module.Contact;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for contacts already visited. It shows only the name, and tapping the row opens a chat
 * without any preset message.
 */
public class ContactAdapterVisited extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Contact> mData = Collections.emptyList();
    private ItemClickListener mClickListener;
    private Context mContext;

    // data is passed into the constructor
    public ContactAdapterVisited(Context context, List<Contact> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The list is held by reference, and an empty list gives zero rows.
        this.mData = data;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the contact_visited_view layout, whose root contact_item must be a RelativeLayout
        // to match the holder's itemContact field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_visited_view,
                parent, false);
        return new MenuItemViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Contact contact= mData.get(position);
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder)holder;
        menuItemHolder.id = contact.getId();
        menuItemHolder.name.setText(contact.getName());


        menuItemHolder.itemContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.showFullAd(true);

                String number = contact.getNumber();
                // Same prefix rules as ContactAdapter: "+" is stripped, "00" loses both zeros, and
                // a single "0" is replaced by CountryCode. A number without one of these prefixes
                // is taken as local and gets CountryCode in front.
                if(number.startsWith("+") || number.startsWith("0") || number.startsWith("00")){
                    if(number.startsWith("+")){
                        MainActivity.openChatWhatsApp(mContext, contact.getNumber().replaceAll("[+]",""));
                    }
                    else{
                        // This check must come before the "0" check, since every "00" number also
                        // starts with "0".
                        if(number.startsWith("00")){
                            String str = (contact.getNumber()).replaceFirst("[0]","");
                            MainActivity.openChatWhatsApp(mContext, str.replaceFirst("[0]",""));
                        }
                        else{
                            if(number.startsWith("0")){
                                MainActivity.openChatWhatsApp(mContext, MainActivity.CountryCode+(contact.getNumber()).replaceFirst("[0]",""));
                            }
                        }
                    }

                }
                else{
                    MainActivity.openChatWhatsApp(mContext, MainActivity.CountryCode+contact.getNumber());
                }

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
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

    }

    //Creamos el ViewHolder con las referencias a los elementos
    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout itemContact;
        public TextView name;
        public long id;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            itemContact = itemView.findViewById(R.id.contact_item);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // This listener is on itemView, while binding also sets one on itemContact. Which one
            // receives a tap depends on where it lands.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

}
