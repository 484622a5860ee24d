/*
 * Binds a list of contacts into rows inflated from the contacts layout. Each row shows the name
 * and either the contact's bitmap or, when that is null, a colorAccent 100x100 square with the
 * name's first letter shown over it. The contact's profile picture string, URI and CI value are
 * copied onto the holder at bind time. There are no click listeners, so the rows only display.
 */
package com.velvanex.quickpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ListRowViewHolder>{


    private List<ContactsList> listItemsList;

    private ContactsHandler db;
    private Context mContext;
    /**
     * Nothing in this class changes the value, so only position 0 is ever marked selected.
     */
    private int focusedItem = 0;
    private String packname;
    public ContactsAdapter(Context mContext, List<ContactsList> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = mContext;
    }


    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected ImageView thumbnail;
        protected TextView title;
        protected LayoutInflater inflater=LayoutInflater.from(mContext);
        protected TextView letter;
        protected String profilePic;
        protected ImageView ulock;
        protected Boolean aBoolean;
        protected RelativeLayout recLayout;
        private ContactsList contact;
        private int contactInfo;
        private String uri;

        public ListRowViewHolder(View view, Context ctx) {
            super(view);


            thumbnail = (ImageView) view.findViewById(R.id.ci);
            title = (TextView) view.findViewById(R.id.cn);
            letter = (TextView) view.findViewById(R.id.ct);



        }


    }

    /**
     * Clears the list object given to the constructor, so the caller's list empties too, then
     * redraws.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }
    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacts, null);

        // create ViewHolder

        ListRowViewHolder viewHolder = new ListRowViewHolder(itemLayoutView, mContext);
        return viewHolder;
    }
    private int i=0;


    @Override
    public void onBindViewHolder(final ContactsAdapter.ListRowViewHolder listRowViewHolder, int i) {
        final ContactsList listItems = listItemsList.get(i);

        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.title.setText(listItems.getName());
        // These values are kept on the holder, so they go with the recycled row and are replaced
        // on each bind.
        listRowViewHolder.profilePic=listItems.getProfilePic();
        listRowViewHolder.uri=listItems.getUri();

        listRowViewHolder.contactInfo=listItems.getCI();
        // The avatar is chosen from the bitmap itself: non-null shows the photo and hides the
        // letter, and null falls back to the placeholder.
        if(listItems.getBitmap()!=null)
        {
            listRowViewHolder.letter.setVisibility(View.GONE);
            listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());
        }
        else {
            this.i=0;
            listRowViewHolder.letter.setVisibility(View.VISIBLE);
            Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(mContext.getResources().getColor(R.color.colorAccent));
            canvas.setBitmap(bmp);
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            listRowViewHolder.thumbnail.setImageBitmap(resized);
            // Takes the first character of the name; an empty name makes substring throw
            // StringIndexOutOfBoundsException.
            listRowViewHolder.letter.setText(listItems.getName().substring(0,1));
        }

    }

    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != listItemsList ?listItemsList.size() : 0);
    }
}
