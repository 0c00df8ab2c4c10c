/*
 * Lists the lessons of a category as cards, each labelled with the lesson name rendered as HTML.
 * Tapping a card opens LessonBottomNavigation with that lesson's id and name as extras, looked up
 * from the list by the position captured when the row was bound.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.model.LessonObject;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {

    /**
     * Backing list owned by the caller; the item count and each bind read it directly.
     */
    private ArrayList<LessonObject> lessondatalist;
    public DisplayMetrics metrices;
    private Context context;

    // pass the data from activity to adapter constructor through here
    public LessonAdapter(Context context, ArrayList<LessonObject> lessondatalist) {
        this.context = context;
        this.lessondatalist = lessondatalist;
        metrices = new DisplayMetrics();
    }


    @Override
    public LessonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_lesson, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the id of the last bound row only; clicks read the id from the list instead.
     */
    private String less_id;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtLessonName.setText(Html.fromHtml(lessondatalist.get(position).less_name));

        less_id = lessondatalist.get(position).less_id;


        holder.cardviewlesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without FLAG_ACTIVITY_NEW_TASK, so this relies on the context being an
                // activity. The opened screen reads the chosen lesson under the keys "less_id" and
                // "less_name".
                Intent intent = new Intent(context, LessonBottomNavigation.class);
                intent.putExtra("less_id", lessondatalist.get(position).less_id);
                intent.putExtra("less_name", lessondatalist.get(position).less_name);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return lessondatalist.size();
    }

    /**
     * Static holder for the lesson name text and the card that receives the click.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLessonName;
        CardView cardviewlesson;

        public ViewHolder(View view) {
            super(view);
            txtLessonName = view.findViewById(R.id.txtLessonName);
            cardviewlesson = view.findViewById(R.id.cardviewlesson);
        }
    }
}
