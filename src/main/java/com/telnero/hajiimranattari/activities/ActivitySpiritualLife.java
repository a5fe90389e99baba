/*
 * Fetches the spiritual life entries once and shows them as a swipeable card stack with a
 * horizontal position indicator. onCreate shows a progress dialog and starts the request. On
 * success the response fills lifeItems and initializeView wires the card and indicator adapters.
 * The dialog is dismissed after a success, a parse error or a network error alike. Each discarded
 * card rebuilds the indicator adapter at the next position, wrapping round at the item count.
 */
package com.telnero.hajiimranattari.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.IndicatorAdapter;
import com.telnero.hajiimranattari.adapters.SpritualLifeAdapter;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.serverbeans.SpritualLife;
import com.telnero.hajiimranattari.utilities.JSON;
import com.telnero.hajiimranattari.utilities.Requests;
import com.wenchao.cardstack.CardStack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySpiritualLife extends BaseDownloadingActivity {
    private final String LOG_TAG = this.getClass().getSimpleName();

    CardStack cardStack;
    SpritualLifeAdapter adapter;
    private RecyclerView indicator;
    List<SpritualLife> lifeItems;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spritual_life);
        new Toolbar("Spiritual Life", this).initializeView();
        indicator = (RecyclerView) findViewById(R.id.indicator);
        cardStack = (CardStack) findViewById(R.id.swipe_deck);
        progressDialog = ProgressDialog.show(this, "Please Wiat!", "Fetching Data From Server.");
        createSpiritualLifeRequest();

    }

    /**
     * Only status 200 builds the view. For any other status the dialog still closes, no error is
     * shown and no cards are set.
     */
    private void createSpiritualLifeRequest() {
        Requests.createDataFetchRequest(getApplicationContext(), "https://www.org.example/wsscholar/getspiritualinfo", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = JSON.getJSONResponseStatus(response);
                    if (200 == status) {
                        JSONArray data = JSON.getSpiritualJSONArray(response);
                        lifeItems = JSON.getSpiritualLifeData(data);
                        initializeView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Dialogs.showMessageDialog(ActivitySpiritualLife.this, "Error!", "Please contact Server Administrator");
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "", error);
                progressDialog.dismiss();
                Dialogs.showMessageDialog(ActivitySpiritualLife.this, "Error!", "Please contact Server Administrator");
            }
        });
    }

    /**
     * Requires lifeItems to be set. It creates the card adapter and an indicator marking position
     * 0 of lifeItems.size() items.
     */
    private void initializeView() {
        adapter = new SpritualLifeAdapter(this, 0, lifeItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        indicator.setLayoutManager(mLayoutManager);
        indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), 0, lifeItems.size()));
        cardStack.setAdapter(adapter);
        cardStack.setListener(new CardStack.CardEventListener() {
            // The position the indicator moves to on the next discard. It starts at 1 because
            // position 0 is marked when the view is built.
            int i = 1;

            @Override
            public boolean swipeEnd(int section, float distance) {
                // Reports the swipe as finished only beyond a distance of 300; a distance of 250
                // returns false.
                if (distance > 300) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean swipeStart(int section, float distance) {
                return true;
            }

            @Override
            public boolean swipeContinue(int section, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void discarded(int index, int swipDirection) {
                // Uses i and then advances it, wrapping to 0 once it reaches the item count. With
                // 3 items, successive discards show 1, 2, 0, 1, 2.
                indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), i++, lifeItems.size()));
                if (i >= lifeItems.size())
                    i = 0;
            }

            @Override
            public void topCardTapped() {
            }
        });
    }

    /**
     * Puts the indicator back at position 0 over the same item count.
     */
    private void resetData() {
        indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), 0, lifeItems.size()));
    }
}
