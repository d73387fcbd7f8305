/*
 * Lists visitors, but until receivedCoint is true, most rows hide the visitor's name behind coin
 * text and only one randomly chosen row reveals it. The constructor picks that row once as
 * indexSelected. onBindViewHolder then draws new random picks for the name text and the time label
 * on every bind, so hidden rows can change as they scroll back into view. When receivedCoint is
 * true, every row shows its real name with a random time label. Tapping a row then opens a
 * WhatsApp chat after the same number prefix rewriting the other adapters use; otherwise a tap
 * does nothing.
 */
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
import java.util.Random;

public class ContactAdapterVisitor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Contact> mData = Collections.emptyList();
    private ItemClickListener mClickListener;
    private Context mContext;
    /**
     * Set only by the constructor; when true, all names are revealed and row taps open chats.
     */
    boolean  receivedCoint=false;
    /**
     * Position of the one revealed row. It stays at the int default 0 when the list is empty or
     * receivedCoint is true; in the latter case the value does not matter, since every row is
     * revealed.
     */
    int indexSelected;

    // data is passed into the constructor
    public ContactAdapterVisitor(Context context, List<Contact> data, boolean receivedCoint) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.receivedCoint = receivedCoint;
        // obtenemos un numero aleatorio

        if(data.size()>0 && receivedCoint !=true){
            Random rand = new Random();
            // nextInt(size) yields 0 to size-1, so with 5 contacts indexSelected is 0 to 4. The
            // size check matters because nextInt throws IllegalArgumentException for 0.
            indexSelected = rand.nextInt(data.size());

        }
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_visitor_view,
                parent, false);
        return new MenuItemViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Contact contact= mData.get(position);
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder)holder;
        menuItemHolder.id = contact.getId();
        // The coins string fills two of the three slots. A hidden row therefore shows coin text
        // with chance 2/3 and the real name with chance 1/3.
        String[] itemsname = new String[]{mContext.getResources().getString(R.string.str_total_coins_active), contact.getName(), mContext.getResources().getString(R.string.str_total_coins_active)};
        // Drawn on every bind and never stored, so the same position can show different text each
        // time it is rebound.
        int nameIndex = new Random().nextInt(itemsname.length);

        // The revealed row, or every row once receivedCoint is true, shows the real name in black
        // and ignores nameIndex.
        if(position==indexSelected || receivedCoint){

            menuItemHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
            menuItemHolder.name.setText(contact.getName());
        }
        else {
            if (nameIndex ==0 || nameIndex ==2){
                // Red marks coin text. A hidden row that draws index 1 shows its real name in
                // black, just like the revealed row.
                menuItemHolder.name.setTextColor(mContext.getResources().getColor(R.color.red));

            }
            else{
                menuItemHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            menuItemHolder.name.setText(itemsname[nameIndex]);
        }


        // There are 21 time labels, so timeIndex falls in the range 0 to 20.
        String[] itemsTime = new String[]{mContext.getResources().getString(R.string.str_time_1),mContext.getResources().getString(R.string.str_time_2),mContext.getResources().getString(R.string.str_time_3)
                ,mContext.getResources().getString(R.string.str_time_4),mContext.getResources().getString(R.string.str_time_5),mContext.getResources().getString(R.string.str_time_6)
                  ,mContext.getResources().getString(R.string.str_time_7),mContext.getResources().getString(R.string.str_time_8),mContext.getResources().getString(R.string.str_time_9)
                   ,mContext.getResources().getString(R.string.str_time_10),mContext.getResources().getString(R.string.str_time_11),mContext.getResources().getString(R.string.str_time_12)
                    ,mContext.getResources().getString(R.string.str_time_13),mContext.getResources().getString(R.string.str_time_14),mContext.getResources().getString(R.string.str_time_15)
                     ,mContext.getResources().getString(R.string.str_time_16),mContext.getResources().getString(R.string.str_time_17),mContext.getResources().getString(R.string.str_time_18)
                      ,mContext.getResources().getString(R.string.str_time_19),mContext.getResources().getString(R.string.str_time_20),mContext.getResources().getString(R.string.str_time_21)};
        // Like nameIndex, this is drawn again on every bind, so a row's time label is not stable
        // across scrolling.
        int timeIndex = new Random().nextInt(itemsTime.length);

        // nameIndex is reused from the name step, so the time column agrees with the name: a
        // random time goes next to coins text, and the coins string goes next to a name.
        if((position!=indexSelected) && !receivedCoint){



            // Example: nameIndex 2 gives coins in red in the name and a gray random time label;
            // nameIndex 1 gives the black name and coins in red in the time column.
            if (nameIndex ==0 || nameIndex ==2){
                try{
                    menuItemHolder.time.setTextColor(mContext.getResources().getColor(R.color.gray));
                }catch (Exception ex){}

                menuItemHolder.time.setText(itemsTime[timeIndex]);
            }
            else{
                try{
                    menuItemHolder.time.setTextColor(mContext.getResources().getColor(R.color.red));
                }catch (Exception ex){}

                menuItemHolder.time.setText(mContext.getResources().getString(R.string.str_total_coins_active));
            }

        }
        else {
            // Revealed rows always get a gray random time label and never coin text.
            try{
                menuItemHolder.time.setTextColor(mContext.getResources().getColor(R.color.gray));
            }catch (Exception ex){}

            menuItemHolder.time.setText(itemsTime[timeIndex]);

        }






        menuItemHolder.itemContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached on every bind but does nothing until receivedCoint is
                // true, for hidden and revealed rows alike.
                if(receivedCoint){
                    MainActivity.showFullAd(true);


                    String number = contact.getNumber();
                    // Same prefix rules as the other adapters, and "00" is checked before "0". A
                    // number without a prefix gets CountryCode in front.
                    if(number.startsWith("+") || number.startsWith("0") || number.startsWith("00")){
                        if(number.startsWith("+")){
                            // replaceAll strips every "+" in the number, not only the leading one.
                            MainActivity.openChatWhatsApp(mContext, contact.getNumber().replaceAll("[+]",""));
                        }
                        else{
                            if(number.startsWith("00")){
                                String str = (contact.getNumber()).replaceFirst("[0]","");
                                // Two replaceFirst calls drop both leading zeros, so "0044123"
                                // becomes "44123" and no CountryCode is added.
                                MainActivity.openChatWhatsApp(mContext, str.replaceFirst("[0]",""));
                            }
                            else{
                                if(number.startsWith("0")){
                                    // A single leading zero is replaced by CountryCode, so "0123"
                                    // becomes CountryCode followed by "123".
                                    MainActivity.openChatWhatsApp(mContext, MainActivity.CountryCode+(contact.getNumber()).replaceFirst("[0]",""));
                                }
                            }
                        }

                    }
                    else{
                        MainActivity.openChatWhatsApp(mContext, MainActivity.CountryCode+contact.getNumber());
                    }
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
        // Returns the list element as is; an out-of-range index throws IndexOutOfBoundsException
        // from List.get.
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
        public TextView time;
        public long id;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            itemContact = itemView.findViewById(R.id.contact_item);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            // The whole row reports taps to mClickListener, while itemContact gets its own chat
            // listener in onBindViewHolder.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Does nothing without a listener; the position can be RecyclerView.NO_POSITION (-1)
            // while the adapter's data is being updated.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

}
