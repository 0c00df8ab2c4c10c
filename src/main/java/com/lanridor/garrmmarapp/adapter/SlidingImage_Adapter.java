/*
 * Backs a paging carousel with one page per ImageSliderObject. Each page inflates
 * slidingimages_layout, loads the entry's Thumbnail with Picasso, and opens VideoViewActivity with
 * the entry's VideoUrl when tapped. instantiateItem adds the page view to the container itself and
 * returns that view as the page key. isViewFromObject and destroyItem both rely on that key.
 * Nothing is saved across state restores, and every page is reported as changed so a data refresh
 * rebuilds them all.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.activity.HomeActivity;
import com.lanridor.garrmmarapp.activity.VideoViewActivity;
import com.lanridor.garrmmarapp.model.ImageSliderObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter{

    private ArrayList<ImageSliderObject> imageSliderlist;
    private LayoutInflater inflater;
    private HomeActivity context;


    public SlidingImage_Adapter(HomeActivity context,ArrayList<ImageSliderObject> imageSliderlist) {
        this.context = context;
        this.imageSliderlist=imageSliderlist;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return imageSliderlist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = imageLayout
                .findViewById(R.id.imageViewSlider);


        // Picasso loads asynchronously, so the ImageView is filled after this method returns.
        Picasso.with(context).load(imageSliderlist.get(position).Thumbnail).into(imageView);
        System.out.println(":images"+ imageSliderlist.get(position).Thumbnail);

        // The listener captures this page's position and reads the list at tap time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoViewActivity.class);
                 intent.putExtra("video_url",imageSliderlist.get(position).VideoUrl);
                context.startActivity(intent);

            }
        });

        // A PagerAdapter must attach its page itself. The returned view then serves as the key
        // that isViewFromObject compares by equality.
        view.addView(imageLayout);

        return imageLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every existing page as stale. After notifyDataSetChanged
        // the pager then destroys and re-instantiates all pages rather than keeping any.
        return POSITION_NONE;
    }
}
