/*
 * Shows categories as tappable cards, each labelled with the category name rendered as HTML.
 * Tapping a card opens LessonActivity with that category's name and id, plus the student id given
 * to the constructor, so every row forwards the same std_id.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.activity.LessonActivity;
import com.lanridor.garrmmarapp.model.CategoryOject;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private ArrayList<CategoryOject> catdatalist;
    public DisplayMetrics metrices;
    private Context context;
    /**
     * Student id passed unchanged to every LessonActivity this adapter starts.
     */
    String std_id;

    // pass the data from activity to adapter constructor through here
    public CategoryAdapter(Context context, ArrayList<CategoryOject> catdatalist, String std_id) {
        this.context = context;
        this.catdatalist = catdatalist;
        metrices = new DisplayMetrics();
        this.std_id=std_id;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        return new ViewHolder(listItem);
    }

    /**
     * Holds the id of the last bound row only; the click handler reads the id from the list
     * instead.
     */
    String cat_id;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtCategory.setText(Html.fromHtml(catdatalist.get(position).cat_name));


        cat_id=catdatalist.get(position).cat_id;

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Extras are read from the list at click time, using the position captured
                    // when the row was bound. The receiving activity finds them only under these
                    // exact keys, including the capital N in "cat_Name".
                    Intent intent = new Intent(context, LessonActivity.class);
                    intent.putExtra("cat_Name",catdatalist.get(position).cat_name);
                    intent.putExtra("cat_id", catdatalist.get(position).cat_id);
                    intent.putExtra("std_id", std_id);
                   context.startActivity(intent);
                    System.out.println("stdidadp="+std_id);
            }
        });

    }


    @Override
    public int getItemCount() {
        return catdatalist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        CardView card_view;

        public ViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txtCategory);
            card_view = view.findViewById(R.id.card_view);

        }
    }

}
