/*
 * Launcher activity: it starts the BegaBaa overlay service and then shows every favourite through
 * ConAdapterDel, reading the table once when the activity is created.
 */
package com.velvanex.quickpanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The launcher's screen: starts the overlay service and lists the favourites, each with a delete
 * button.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs on every creation; when the service is already running, the call only delivers
        // another start command to it.
        startService(new Intent(this, BegaBaa.class));

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is a snapshot that is not requeried. MainActivityTest expects a delete to
        // finish and restart this activity, which is how the list gets refreshed.
        list.setAdapter(new ConAdapterDel(this, new ContactsHandler(this).getAllContacts()));
    }
}
