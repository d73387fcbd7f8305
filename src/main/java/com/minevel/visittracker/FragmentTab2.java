/*
 * Builds the visited tab as a vertical list over MainActivity's shared contacts, which are read in
 * MainActivity.onCreate before the pager makes this fragment.
 */
package com.minevel.visittracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevel.visittracker.adapter.ContactAdapterVisited;

/**
 * Visited tab: a tap on a contact opens the chat.
 */
public class FragmentTab2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = FragmentTab1.newList(getActivity());
        // A new adapter is made on each view creation, over the same shared list.
        list.setAdapter(new ContactAdapterVisited(getActivity(), MainActivity.contacts));
        return list;
    }
}
