/*
 * Binds contacts into rows inflated from list_contact2, showing the name with either the contact's
 * bitmap or a colorAccent placeholder square with the first letter of the name. The title is
 * marked selected when the holder is created, and each bind copies the contact's URI onto the
 * holder. There are no click listeners here, so the rows only display.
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

public class ContactsAdapter2 extends RecyclerView.Adapter<ContactsAdapter2.ListRowViewHolder>{


    private List<ContactsList> listItemsList;

    private ContactsHandler db;
    private Context mContext;
    /**
     * Nothing in this class changes the value, so only position 0 is ever marked selected.
     */
    private int focusedItem = 0;
    private String packname;
    public ContactsAdapter2(Context mContext, List<ContactsList> listItemsList) {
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
        private String uri;

        public ListRowViewHolder(View view, Context ctx) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.applogo);
            title = (TextView) view.findViewById(R.id.name);
            letter = (TextView) view.findViewById(R.id.letter);
            // A TextView must be selected for a marquee ellipsize to scroll, so a marquee set in
            // the layout can run on long names.
            title.setSelected(true);


        }


    }

    /**
     * Clears the list object handed to the constructor, so the caller sees it emptied, then
     * redraws.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }
    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_contact2, null);

        // create ViewHolder

        ListRowViewHolder viewHolder = new ListRowViewHolder(itemLayoutView, mContext);
        return viewHolder;
    }
    private int i=0;


    @Override
    public void onBindViewHolder(final ContactsAdapter2.ListRowViewHolder listRowViewHolder, int i) {
        final ContactsList listItems = listItemsList.get(i);

        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.title.setText(listItems.getName());
        listRowViewHolder.uri=listItems.getUri();

        // A non-null bitmap is shown with the letter hidden; a null bitmap falls back to the
        // coloured square and the initial.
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
