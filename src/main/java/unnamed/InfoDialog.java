/*
 * Shows a full-screen translucent dialog with a swipeable pager of four intro pages and a circle
 * indicator bound to that pager. The inner adapter inflates each page's layout on demand and wires
 * its close button, and the final_info view where a page has one, to store the no_longer_offer
 * flag in the package-named shared preferences and dismiss the dialog. The adapter calls dismiss()
 * on the enclosing dialog, so it works only as an inner class of it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ik.weatherbooklib.WBook;
import com.ik.weatherbooklib.views.CirclePageIndicator;

public class InfoDialog extends Dialog {
    public InfoDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Content must be set before the findViewById lookups below, or they return null.
        setContentView(ResourceIds.LayoutIds.infodialog_main);
        InfoPagerAdapter infoPagerAdapter = new InfoPagerAdapter();
        ViewPager infoViewPager = (ViewPager) findViewById(ResourceIds.ViewIds.info_pager);

        infoViewPager.setAdapter(infoPagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(ResourceIds.ViewIds.info_indicator);
        indicator.setViewPager(infoViewPager);


    }

    class InfoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows layoutIds, so adding a layout id adds a page.
            return (layoutIds.length);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }

        /**
         * Pages are created and removed on demand, so a page leaving the pager's range is detached
         * and rebuilt later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        private int[] layoutIds = {
                ResourceIds.LayoutIds.infodialog1,
                ResourceIds.LayoutIds.infodialog2,
                ResourceIds.LayoutIds.infodialog3,
                ResourceIds.LayoutIds.infodialog4
        };

        @Override
        public Object instantiateItem(View container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every page layout must contain a view with id close, or the listener setup below
            // throws.
            View view = inflater.inflate(layoutIds[position], null);

            view.findViewById(ResourceIds.ViewIds.close)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The flag goes to the preferences file named after the package, the
                            // same file the long-press handler writes.
                            SharedPreferences prefs = WBook.getInstance()
                                    .getSharedPreferences(WBook.getInstance().getPackageName(), Context.MODE_PRIVATE);

                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("no_longer_offer", true);
                            // commit writes synchronously, so the flag is stored before the dialog
                            // closes.
                            edit.commit();

                            dismiss();
                        }
                    });

            ((ViewPager) container).addView(view);

            // final_info is optional, so only pages that include it get the long-press shortcut.
            View finalText = view.findViewById(ResourceIds.ViewIds.final_info);
            if (finalText != null) {
                finalText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        SharedPreferences prefs = WBook.getInstance()
                                .getSharedPreferences(WBook.getInstance().getPackageName(), Context.MODE_PRIVATE);

                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("no_longer_offer", true);
                        edit.commit();

                        dismiss();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            return view;
        }


        @Override
        public Parcelable saveState() {
            // No pager state is saved; pages are rebuilt from layoutIds.
            return null;
        }
    }
}
