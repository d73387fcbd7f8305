package com.minevel.visittracker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevel.visittracker.adapter.ContactAdapterVisitor;

/**
 * Visitors tab. Static so that CoinsActivity can reveal every name once the coins are paid.
 */
public class FragmentTab1 extends Fragment {

    static RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = newList(getActivity());
        adapterContacts(getActivity(), MainActivity.receivedCoins);
        return list;
    }

    /**
     * Sets a new visitors adapter: with receivedCoins every name shows and a tap opens the chat.
     */
    public static void adapterContacts(Context context, boolean receivedCoins) {
        list.setAdapter(new ContactAdapterVisitor(context, MainActivity.contacts, receivedCoins));
    }

    /**
     * The vertical list that each tab shows.
     */
    static RecyclerView newList(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }
}
