/*
 * Shows lesson images as thumbnails sized from the screen dimensions, loading each one with
 * Picasso from WebUtils.ImagePath plus the item's image path. Tapping a thumbnail opens a
 * borderless dialog holding a zoomable PhotoView with the same image. The dialog ignores taps
 * outside it and closes through its cancel icon. The dialog field is shared by all rows, so it
 * refers to the most recently opened dialog.
 */
package com.lanridor.garrmmarapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        private ArrayList<LessiondetailsObject> lessondatalist;
        public DisplayMetrics metrices;
        private Context context;
        /**
         * Set on each bind to the last bound row's image address; loading reads the list directly
         * instead.
         */
        String imagepath;
        boolean isImageFitToScreen;

        // pass the data from activity to adapter constructor through here
        public ImageAdapter(LessonBottomNavigation context, ArrayList<LessiondetailsObject> lessondatalist) {
            this.context = context;
            this.lessondatalist = lessondatalist;
            metrices = new DisplayMetrics();
        }


        @Override
        @NonNull
        public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewTyp) {

            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.row_lessonimage, viewGroup, false);

            return new ViewHolder(view);

        }
        /**
         * Shared across rows and replaced on every tap; the cancel listener dismisses whichever
         * dialog this field holds at that moment.
         */
        Dialog dialog ;
        @Override
        public void onBindViewHolder(final ViewHolder holder,final int position) {

            double screenHeight = holder.imglessonImage.getResources().getDisplayMetrics().heightPixels;
            double screenWidth = holder.imglessonImage.getResources().getDisplayMetrics().widthPixels;
            imagepath= WebUtils.ImagePath+lessondatalist.get(position).image;
            // Sizes are fractions of the screen in pixels, written into the existing layout params
            // before the image loads. On a 1080 × 1920 screen the image becomes 453 × 384: 1080 ×
            // 42 / 100 = 453.6, truncated to 453, and 1920 × 20 / 100 = 384.
            holder.imglessonImage.getLayoutParams().width = (int) (screenWidth * 42 / 100);
            holder.imglessonImage.getLayoutParams().height = (int) (screenHeight * 20 / 100);
            Picasso.with(context).load(WebUtils.ImagePath+lessondatalist.get(position).image).into(holder.imglessonImage);

            double imageheight = holder.card_view_image.getResources().getDisplayMetrics().heightPixels;
            double imagewidth = holder.card_view_image.getResources().getDisplayMetrics().widthPixels;

            // The card is slightly larger than its image; on the same 1080 × 1920 screen it is 507
            // × 441 (507.6 and 441.6 truncated), leaving a margin around the 453 × 384 image.
            holder.card_view_image.getLayoutParams().width = (int) (imagewidth*47/100);
            holder.card_view_image.getLayoutParams().height =  (int) (imageheight*23/100);

            holder.imglessonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog=new Dialog(context);
                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View layout =  layoutInflater.inflate(R.layout.layout_full_imageview, null, false);
                    // Tapping outside does not close the dialog, so the cancel icon and the back
                    // key are the ways out.
                    dialog.setCanceledOnTouchOutside(false);
                    // Dims the content behind the dialog to 75 percent, while the transparent
                    // window background lets only the inflated layout show.
                    dialog.getWindow().getAttributes().dimAmount=.75f;
                    dialog.setContentView(layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    ImageView ivCancel = dialog.findViewById(R.id.ivCancel);
                    PhotoView fullimage=dialog.findViewById(R.id.fullimage);
                    // Picasso resizes the image to 1000 × 1500 pixels before display, fixing the
                    // decoded size whatever the source dimensions are.
                    Picasso.with(context).load(WebUtils.ImagePath+lessondatalist.get(position).image).resize(1000, 1500).into(fullimage);
                    dialog.show();
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                    }
            });
        }



        @Override
        public int getItemCount() {

            return lessondatalist.size();
        }

        /**
         * Static, so it keeps no reference to the adapter; it looks up only the card and the
         * thumbnail.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView fullimage;
            ImageView imglessonImage,ivCancel;
            CardView card_view_image;

            public ViewHolder(View view) {
                super(view);
                card_view_image    = view.findViewById(R.id.card_view_image);
                imglessonImage = view.findViewById(R.id.imglessonImage);


            }
        }



    }
