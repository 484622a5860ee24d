/*
 * Binds contacts into rows inflated from list_contact2a and animates each row as it is bound. A
 * row shows the name with either the contact's bitmap or a grey 100x100 square with the first
 * letter of the name. On every bind, onBindViewHolder plays the slide_in animation on the
 * thumbnail, title and letter through animate. It then stores the position in previousPosition, so
 * the next bind can compare with it. There are no click listeners, so rows only display.
 */
package com.velvanex.quickpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ContactsAdapter2a extends RecyclerView.Adapter<ContactsAdapter2a.ListRowViewHolder>{


    private List<ContactsList> listItemsList;

    private ContactsHandler db;
    private Context mContext;
    /**
     * Nothing in this class changes the value, so only position 0 is ever marked selected.
     */
    private int focusedItem = 0;
    private String packname;
    /**
     * The last position bound, starting at 0; onBindViewHolder compares against it and then
     * overwrites it.
     */
    private int previousPosition = 0;


    public ContactsAdapter2a(Context mContext, List<ContactsList> listItemsList) {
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
            // A TextView must be selected for a marquee ellipsize to scroll, so long names can
            // move if the layout asks for a marquee.
            title.setSelected(true);


        }


    }

    /**
     * Clears the list object from the constructor, so the caller's list empties as well.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }
    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_contact2a, null);

        // create ViewHolder

        ListRowViewHolder viewHolder = new ListRowViewHolder(itemLayoutView, mContext);
        return viewHolder;
    }
    private int i=0;
    private void animate(View viewToAnimate, boolean scrollingDown)
    {
        // the direction flag is not used; every bound view slides in the same way
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in);
        // A new Animation is loaded per call, so each of a row's three views runs its own
        // instance.
        viewToAnimate.startAnimation(animation);
    }


    @Override
    public void onBindViewHolder(final ContactsAdapter2a.ListRowViewHolder listRowViewHolder, int position) {
        final ContactsList listItems = listItemsList.get(position);

        listRowViewHolder.itemView.setSelected(focusedItem == position);

        listRowViewHolder.title.setText(listItems.getName());
        listRowViewHolder.uri=listItems.getUri();

        // A non-null bitmap is shown with the letter hidden; a null bitmap falls back to a grey
        // square with the initial.
        if(listItems.getBitmap()!=null)
        {
            listRowViewHolder.letter.setVisibility(View.GONE);
            listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());
        }
        else {
            i=0;
            listRowViewHolder.letter.setVisibility(View.VISIBLE);
            Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(mContext.getResources().getColor(R.color.grey));
            canvas.setBitmap(bmp);
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            listRowViewHolder.thumbnail.setImageBitmap(resized);
            // Takes the first character of the name; an empty name makes substring throw
            // StringIndexOutOfBoundsException.
            listRowViewHolder.letter.setText(listItems.getName().substring(0,1));
        }
        // Direction comes from the last bound position: binding 5 after 4 takes the first branch,
        // and binding 3 after 4, or 4 again, takes the second.
        if (position > previousPosition) {
            animate(listRowViewHolder.thumbnail, true);
            animate(listRowViewHolder.title, true);
            animate(listRowViewHolder.letter, true);
        } else {
            animate(listRowViewHolder.thumbnail, false);
            animate(listRowViewHolder.title, false);
            animate(listRowViewHolder.letter, true);
        }
        // Recorded after animating, so the next bind compares against this row.
        previousPosition = position;

    }


    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != listItemsList ?listItemsList.size() : 0);
    }
}
