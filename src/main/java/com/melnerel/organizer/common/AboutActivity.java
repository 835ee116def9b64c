/*
 * Shows the about screen. onCreate sets the layout, and initViews then wires the toolbar with an
 * up arrow and registers this activity as the one click listener for five rating images and a
 * support row. onClick routes each click by view identity. The two highest ratings open the market
 * page through OperHelper, while the three lower ratings and the support row start a feedback
 * email. The up arrow is handled in onOptionsItemSelected by falling back to onBackPressed.
 */
package com.melnerel.organizer.common;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.OperHelper;

public class AboutActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    /**
     * Five rating images that onClick compares by reference. The fourth and fifth go to the market
     * page, and the first three go to the feedback email.
     */
    private ImageView rateImage1;
    private ImageView rateImage2;
    private ImageView rateImage3;
    private ImageView rateImage4;
    private ImageView rateImage5;
    private LinearLayout supportLayout;
    private TextView supportText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.debug("AboutActivity", "onCreate");
        setContentView(AppResources.LayoutRes.n_activity_about);
        // initViews must run after setContentView, because every findViewById lookup in it reads
        // from that layout and would return null before it.
        initViews();
    }

    private void initViews()
    {
        toolbar=(Toolbar)findViewById(AppResources.IdRes.toolbar);
        // The toolbar must become the support action bar before setHomeEnabled and
        // getSupportActionBar run. Otherwise both would see a null action bar and skip their work.
        super.setSupportActionBar(toolbar);
        setHomeEnabled(true);
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(AppResources.StringIds.about);
        }

        rateImage1=(ImageView)findViewById(AppResources.IdRes.rate_1);
        rateImage1.setOnClickListener(this);

        rateImage2=(ImageView)findViewById(AppResources.IdRes.rate_2);
        rateImage2.setOnClickListener(this);

        rateImage3=(ImageView)findViewById(AppResources.IdRes.rate_3);
        rateImage3.setOnClickListener(this);

        rateImage4=(ImageView)findViewById(AppResources.IdRes.rate_4);
        rateImage4.setOnClickListener(this);

        rateImage5=(ImageView)findViewById(AppResources.IdRes.rate_5);
        rateImage5.setOnClickListener(this);

        supportLayout=(LinearLayout)findViewById(AppResources.IdRes.support);
        supportLayout.setOnClickListener(this);

        supportText=(TextView)findViewById(AppResources.IdRes.support_text);
        // ORs in the underline flag so the existing paint flags are kept, and the support text is
        // drawn underlined like a link.
        supportText.setPaintFlags(supportText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setHomeEnabled(boolean enabled)
    {
        // Guards against a null action bar, which is what getSupportActionBar returns when no
        // toolbar was installed. In that case the call does nothing.
        if (this.getSupportActionBar() != null)
        {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            this.getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Views are compared by reference, so only the exact instances stored in initViews match.
        // A click from any other view falls through both branches and does nothing.
        if((v == rateImage4) || (v == rateImage5))
        {
            OperHelper.getInstance().openMarketPage(this);
        }
        else if ((v == rateImage1) || (v == rateImage2) || (v == rateImage3) || (v == supportLayout))
        {
            sendFeedbackEmail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            // The up arrow enabled in setHomeEnabled arrives as android.R.id.home and acts like
            // the back button. Every other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void sendFeedbackEmail()
    {
        // Opens an email to the feedback address with an empty subject and body.
        OperHelper.getInstance().sendEmail(this, "feedback@mail.example", "", "");
    }
}
