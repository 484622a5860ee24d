/*
 * Lists contacts in a RecyclerView, each row having a delete button. Each row shows the contact's
 * name and either its bitmap or a coloured 100x100 square with the first letter of the name on it.
 * Pressing delete removes the contact through ContactsHandler by its id and then restarts the
 * hosting activity without animation, so the screen rebuilds its list. mContext must be an
 * Activity for the delete path to work.
 */
package com.velvanex.quickpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ConAdapterDel extends RecyclerView.Adapter<ConAdapterDel.ListRowViewHolder>{


    private List<ContactsList> listItemsList;
    private ContactsList listItems;

    private ContactsHandler db;
    private Context mContext;
    /**
     * Nothing in this class changes the value, so only the row at position 0 is marked selected.
     */
    private int focusedItem = 0;
    private String packname;
    public ConAdapterDel(Context mContext, List<ContactsList> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = mContext;
    }
    /**
     * The holder looks up its views once when it is created; the row's own click handler is empty,
     * so only the cancel button reacts to taps.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        protected ImageView thumbnail;
        private TextView letter;

        private TextView name;
        protected LayoutInflater inflater=LayoutInflater.from(mContext);
        private ImageButton cancel;

        public ListRowViewHolder(View view, Context ctx) {
            super(view);
            view.setOnClickListener(this);

            thumbnail = (ImageView) view.findViewById(R.id.appicon);
            cancel= (ImageButton) view.findViewById(R.id.checkBox1);
            letter=(TextView) view.findViewById(R.id.letter2323);
            name=(TextView) view.findViewById(R.id.name);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Clears the list object passed to the constructor, so the caller's list is emptied as well.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }
    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_con_de, null);

        // create ViewHolder

        ListRowViewHolder viewHolder = new ListRowViewHolder(itemLayoutView, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ConAdapterDel.ListRowViewHolder listRowViewHolder, int i) {
        final ContactsList listItems = listItemsList.get(i);

        listRowViewHolder.itemView.setSelected(focusedItem == i);

        // A new handler replaces db on every bind; the delete listener reads the field when
        // clicked, so it uses the handler from the latest bind.
        db=new ContactsHandler(mContext);

        listRowViewHolder.name.setText(listItems.getName());
        // This adapter chooses the branch from the URI, while the picture it shows comes from
        // getBitmap.
        if(listItems.getUri()!=null) {
            listRowViewHolder.letter.setVisibility(View.GONE);
            listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());
        }
        else
        {
            listRowViewHolder.letter.setVisibility(View.VISIBLE);
            Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // A 100x100 square filled with colorAccent sits behind the visible letter as a
            // placeholder avatar.
            canvas.drawColor(mContext.getResources().getColor(R.color.colorAccent));
            canvas.setBitmap(bmp);
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            listRowViewHolder.thumbnail.setImageBitmap(resized);
            // Takes the first character of the name; an empty name makes substring throw
            // StringIndexOutOfBoundsException.
            listRowViewHolder.letter.setText(listItems.getName().substring(0,1));
        }
        listRowViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After deleting, the activity restarts with its own intent: it finishes, then
                // starts again, and overridePendingTransition(0, 0) plus
                // FLAG_ACTIVITY_NO_ANIMATION keep the refresh from animating.
                db.deleteContact(listItems.getID());
                Intent intent = ((Activity) mContext).getIntent();
                ((Activity) mContext).overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0, 0);
                mContext.startActivity(intent);
            }
        });
    }
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (null != listItemsList ?listItemsList.size() : 0);
    }
}
