/*
 * Builds a left sliding menu around the activity content and turns taps on its items into activity
 * launches or a language dialog. The constructor fills two parallel lists of icons and titles,
 * indexed by the POS_ constants, and createItemFor pairs the entries at one index. initializeView
 * injects the menu with SlidingRootNavBuilderCustom, makes the toolbar arrow white and fills the
 * menu RecyclerView with five items starting at POS_MORE. onItemSelected then shifts the adapter
 * position back onto the POS_ numbering to choose the action.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.activities.ActivityMadaniRadio;
import com.telnero.hajiimranattari.activities.ActivityWeb;
import com.telnero.hajiimranattari.reusableviews.callbacks.OnTaskComplete;
import com.telnero.hajiimranattari.slidingnavigation.DrawerAdapter;
import com.telnero.hajiimranattari.slidingnavigation.DrawerItem;
import com.telnero.hajiimranattari.slidingnavigation.SimpleItem;
import com.telnero.hajiimranattari.slidingnavigation.SlidingRootNavBuilderCustom;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationSidebar implements DrawerAdapter.OnItemSelectedListener {
    private Activity context;
    private SlidingRootNav slidingRootNav;
    /**
     * These constants index both screenIcons and screenTitles. onItemSelected also compares the
     * shifted adapter position against them.
     */
    private static final int POS_RADIO = 0;
    private static final int POS_MORE = 1;
    private static final int POS_SHARE = 2;
    private static final int POS_CHAT = 3;
    private static final int POS_DONATE = 4;
    private static final int POS_LANGUAGE = 5;
    private List<String> screenTitles;
    private List<Drawable> screenIcons;
    private Bundle savedInstanceState;
    private Toolbar toolbar;
    private OnTaskComplete languageChangeListener;

    public NavigationSidebar(Activity context,Bundle savedInstanceState,Toolbar toolbar,OnTaskComplete languageChangeListener){
        this.context = context;
        this.savedInstanceState = savedInstanceState;
        this.toolbar = toolbar;
        this.languageChangeListener=languageChangeListener;
        screenIcons = new ArrayList<>();
        screenTitles = new ArrayList<>();
        // Icons and titles are added in POS_ order. Adding, removing or reordering an entry in
        // only one list makes createItemFor pair the wrong icon with a title.
        screenIcons.add(context.getResources().getDrawable(R.drawable.home));
        screenIcons.add(context.getResources().getDrawable(R.drawable.more_apps));
        screenIcons.add(context.getResources().getDrawable(R.drawable.share_mobile_app));
        screenIcons.add(context.getResources().getDrawable(R.drawable.live_chat));
        screenIcons.add(context.getResources().getDrawable(R.drawable.donation));
        screenIcons.add(context.getResources().getDrawable(R.drawable.language_ic));
        screenTitles.add("Madani Channel Radio");
        screenTitles.add("More Apps");
        screenTitles.add("Share App");
        screenTitles.add("Live Chat");
        screenTitles.add("Donation");
        screenTitles.add("Language");
    }

    @ColorInt
    private int color(@ColorRes int res){
        return ContextCompat.getColor(context, res);
    }

    /**
     * Both lists hold six entries, so positions outside 0 to 5 throw IndexOutOfBoundsException.
     * Normal and selected text use the same tint, so selecting an item does not change its text
     * color.
     */
    private DrawerItem createItemFor(int position){
        return new SimpleItem(screenIcons.get(position), screenTitles.get(position))
                .withTextTint(color(R.color.brownTextColor))
                .withSelectedTextTint(color(R.color.brownTextColor));
    }

    public SlidingRootNav initializeView() {
        SlidingRootNavBuilderCustom builderCustom = new SlidingRootNavBuilderCustom(context);
        // The menu starts closed, the content stays tappable while it is open, and the saved state
        // lets the open or closed position survive activity recreation. The remaining values set
        // the drag distance and how the root view scales, lifts and shifts as it slides.
        slidingRootNav = builderCustom.withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.sliding_navigation_menu_left_drawer)
                .withGravity(SlideGravity.LEFT)
                .withDragDistance(140)
                .withRootViewScale(0.7f)
                .withRootViewElevation(10)
                .withRootViewYTranslation(4)
                .inject();
        DrawerArrowDrawable mDrawableHome = new DrawerArrowDrawable(context);
    // Set its color to white
        mDrawableHome.setColor(Color.parseColor("#FFFFFF"));
        // The white arrow drawable is handed to the same builder instance that performed inject.
        builderCustom.changeDrawableMenuArrow(mDrawableHome);
        // The list leaves out POS_RADIO, so adapter position 0 is More Apps. onItemSelected
        // depends on this order by adding one.
        DrawerAdapter adapter = new DrawerAdapter(Arrays.asList(
                createItemFor(POS_MORE),
                createItemFor(POS_SHARE),
                createItemFor(POS_CHAT),
                createItemFor(POS_DONATE),
                createItemFor(POS_LANGUAGE)
        ));
        // Item taps come back to onItemSelected on this object.
        adapter.setListener(this);
        // The menu list is found through the activity's view hierarchy, and this runs after inject
        // has been given the menu layout.
        RecyclerView recyclerViewMenu = (RecyclerView) context.findViewById(R.id.list);
        //to prevent nested scrolling of recyclerview
        recyclerViewMenu.setNestedScrollingEnabled(false);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewMenu.setAdapter(adapter);
        // Returned so the caller can open or close the menu and save its state.
        return slidingRootNav;
    }

    @Override
    public void onItemSelected(int position) {

        // The radio item is not in the menu, so adapter positions start at POS_MORE
        position = position+1;

        // Example: tapping adapter position 2 becomes 3, which is POS_CHAT, so ActivityWeb starts
        // with key set to chat.
        Intent intent = null;

        if (position == POS_RADIO) {
            intent = new Intent(context, ActivityMadaniRadio.class);
        } else if (position == POS_MORE) {
            // ACTION_VIEW leaves it to whichever installed app handles this web link, such as a
            // browser or store app, to open the developer page.
            String url = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if(position == POS_SHARE){
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The shared text is built from this app's package name, so it always links to the
            // listing of the running app.
            String shareUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareUrl);
            // The chooser makes the user pick a share target each time instead of using a saved
            // default.
            intent = Intent.createChooser(sharingIntent, "Share Example Application");
        } else if(position == POS_CHAT){
            intent = new Intent(context,ActivityWeb.class);
            // ActivityWeb reads the key extra to choose its page, here chat and below donation.
            intent.putExtra("key","chat");
        } else if(position == POS_DONATE){
            intent = new Intent(context,ActivityWeb.class);
            intent.putExtra("key","donation");
        } else if(position == POS_LANGUAGE){
            // The language branch leaves intent null. The dialog's completion callback is
            // forwarded to languageChangeListener so the caller can react to the change.
            Dialogs.languageSelectionDialog(context, new OnTaskComplete() {
                @Override
                public void onComplete() {
                    languageChangeListener.onComplete();
                }
            });
        }


        // Skips the launch for the language item and for any position that matched no branch.
        if(intent != null) {
            context.startActivity(intent);
        }
    }
}
