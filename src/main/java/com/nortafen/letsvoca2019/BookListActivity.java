/*
 * Shows a screen of six book buttons and turns a tap into the start of MainActivity. onCreate sets
 * the layout and then initView binds each button by id to a listener that puts that button's fixed
 * book number, 1 through 6, into the intent under Const.BOOK_ID.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.ULog;

public class BookListActivity extends Activity
{
    private static final String          TAG                      = BookListActivity.class.getSimpleName();

    /**
     * Each field is bound once in initView, and button N always maps to book number N.
     */
    private ImageButton                  bookButton1;
    private ImageButton                  bookButton2;
    private ImageButton                  bookButton3;
    private ImageButton                  bookButton4;
    private ImageButton                  bookButton5;
    private ImageButton                  bookButton6;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // savedInstanceState is null on a fresh launch and non-null after the activity is
        // recreated, which this log line shows.
        ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);

        // Must run after setContentView, because findViewById searches the layout set there. If a
        // btn_book id were missing, findViewById would return null and the following
        // setOnClickListener call would throw.
        initView();
    }

    private void initView()
    {
        bookButton1 = findViewById(R.id.btn_book1);
        bookButton1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // The application context only names the target class here. The intent is started
                // through this activity's own startActivity, so no new-task flag is needed.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                // Book number for this button, so button 1 sends 1. The other five listeners
                // differ only in this value.
                intent.putExtra(Const.BOOK_ID, 1);
                startActivity(intent);
            }
        });

        bookButton2 = findViewById(R.id.btn_book2);
        bookButton2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.putExtra(Const.BOOK_ID, 2);
                startActivity(intent);
            }
        });

        bookButton3 = findViewById(R.id.btn_book3);
        bookButton3.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.putExtra(Const.BOOK_ID, 3);
                startActivity(intent);
            }
        });

        bookButton4 = findViewById(R.id.btn_book4);
        bookButton4.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.putExtra(Const.BOOK_ID, 4);
                startActivity(intent);
            }
        });

        bookButton5 = findViewById(R.id.btn_book5);
        bookButton5.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.putExtra(Const.BOOK_ID, 5);
                startActivity(intent);
            }
        });

        bookButton6 = findViewById(R.id.btn_book6);
        bookButton6.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.putExtra(Const.BOOK_ID, 6);
                startActivity(intent);
            }
        });

    }
}
