/*
 * Lists StandardObject entries in a RecyclerView. Each row's height is scaled to the screen width
 * and shows the entry's std_name rendered as HTML. Tapping a row opens CategoryActivity with the
 * entry's raw name and id as extras. The list is held by reference, so the item count follows its
 * current size.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.activity.CategoryActivity;
import com.lanridor.garrmmarapp.model.StandardObject;

import java.util.ArrayList;

public class StandardAdapter extends RecyclerView.Adapter<StandardAdapter.ViewHolder>{
    private Context context;
    private ArrayList<StandardObject> stddatalist;
    public DisplayMetrics metrices;

    public StandardAdapter(Context context,ArrayList<StandardObject> stddatalist) {
        this.context=context;
        this.stddatalist=stddatalist;
        metrices = new DisplayMetrics();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_standard,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Uses the full display width rather than the parent's width.
        double widthPixel = holder.lytstd.getResources().getDisplayMetrics().widthPixels;

        // Sets the row height to 45% of that width, written into the row's existing layout params.
        // For example, a 1080-pixel-wide display gives (int)(1080*0.45) = 486 pixels.
        holder.lytstd.getLayoutParams().height = (int) (widthPixel*0.45);




        // The name is parsed as HTML so markup and entities render, while the click handler passes
        // on the raw unparsed string.
        holder.txtStdName.setText(Html.fromHtml(stddatalist.get(position).std_name));

        // The listener captures the bound position and looks up the entry again when tapped.
        holder.lytstd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("Std_Name",stddatalist.get(position).std_name);
                // Extras are stored under these literal keys; renaming either changes what the
                // receiver finds.
                intent.putExtra("stdid",stddatalist.get(position).std_id);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return stddatalist.size();
    }

    /**
     * Caches the row's views once per inflated row so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtStdName;
        LinearLayout lytstd;
        ImageView imgstd;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
        txtStdName = itemView.findViewById(R.id.txtStdName);
        lytstd = itemView.findViewById(R.id.lytstd);
        imgstd = itemView.findViewById(R.id.imgstd);
    }}
}
