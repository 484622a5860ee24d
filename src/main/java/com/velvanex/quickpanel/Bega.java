/*
 * Shows the favourites panel as an overlay window and wires its closing. bega() puts the blurred
 * wallpaper behind the panel when one is ready, reads the saved theme to pick one of three list
 * adapters, and fills that adapter from ContactsHandler. A tap on the panel's own background
 * removes the window and restarts the BegaBaa service. The caller supplies the inflated panel, the
 * window manager and the layout params, and the panel is only added once everything is in place.
 */
package com.velvanex.quickpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * Opens the full-screen panel of favourites on the blurred wallpaper. A tap on its background
 * closes it and restarts BegaBaa, which brings the edge handle back.
 */
public class Bega {
    public void bega(final Context context, final View panel, final WindowManager wm, WindowManager.LayoutParams panelParams, Bitmap blurredWallpaper) {
        // The bitmap is null while the blur has not finished, and the panel then opens with no
        // background set here; BegaBaaTest checks both cases.
        if (blurredWallpaper != null) {
            panel.setBackground(new BitmapDrawable(context.getResources(), blurredWallpaper));
        }

        // The same theme choice that BegaBaa reads for the layout picks the adapter.
        int theme = context.getSharedPreferences(BegaBaa.THEME, Context.MODE_PRIVATE).getInt("back", 1);
        // This reads every row and decodes every photo on the calling thread before the panel
        // appears, so a long list or large photos delay the window.
        List<ContactsList> contacts = new ContactsHandler(context).getAllContacts();
        RecyclerView list = (RecyclerView) panel.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // An unset preference reads as 1, giving ContactsAdapter; any value other than 1 or 2 (0
        // or 7, say) falls through to ContactsAdapter2a.
        if (theme == 1)
            list.setAdapter(new ContactsAdapter(context, contacts));
        else if (theme == 2)
            list.setAdapter(new ContactsAdapter2(context, contacts));
        else
            list.setAdapter(new ContactsAdapter2a(context, contacts));

        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed before the restart so the closed panel is not left on
                // screen beside the handle that comes back.
                wm.removeView(panel);
                Intent service = new Intent(context, BegaBaa.class);
                // Stopping before starting makes the service start afresh instead of only
                // receiving another command on the instance that is already running.
                context.stopService(service);
                context.startService(service);
            }
        });
        // The view is added last so the background, adapter and click listener are all set before
        // it becomes visible.
        wm.addView(panel, panelParams);
    }
}
