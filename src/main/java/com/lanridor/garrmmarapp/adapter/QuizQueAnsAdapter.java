/*
 * Supplies an AdapterView with one row per entry in the parser's fetch_data list. Each row shows
 * the entry's question and its is_right value under fixed labels. getView reuses a recycled row
 * when one is offered, keeping its looked-up TextViews in a ViewHolder stored as the view's tag.
 * Because fetch_data is read on every call, counts and rows follow what the list holds at that
 * moment.
 */
package com.lanridor.garrmmarapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.activity.QuizViewAnswereActivity;
import com.lanridor.garrmmarapp.parser.QuizAllQueAnsParser;

public class QuizQueAnsAdapter extends BaseAdapter {
    QuizViewAnswereActivity context;
    QuizAllQueAnsParser quizAllQueAnsParser;

    public QuizQueAnsAdapter(QuizViewAnswereActivity context, QuizAllQueAnsParser quizAllQueAnsParser) {
        this.context = context;
        this.quizAllQueAnsParser = quizAllQueAnsParser;
    }

    @Override
    public int getCount() {
        return quizAllQueAnsParser.fetch_data.size();
    }

    @Override
    public Object getItem(int position) {
        return quizAllQueAnsParser.fetch_data.get(position);  //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot rather than a particular
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;

        final ViewHolder holder;
        // A null view means no recycled row is available. The row is then inflated and its holder
        // is attached as the tag, which the else branch reads back on later reuse.
        if (rowView == null) {
            // Get new view from layout
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the attaching to the AdapterView.
            rowView = context.getLayoutInflater().inflate(R.layout.row_viewqueans, viewGroup, false);
            holder.txtQue = rowView.findViewById(R.id.txtQue);
            holder.txtAns = rowView.findViewById(R.id.txtAns);
            rowView.setTag(holder);
        } else
            holder = (ViewHolder) rowView.getTag();

        holder.txtQue.setText("प्रश्न : "+quizAllQueAnsParser.fetch_data.get(position).question);
        // The answer line shows the entry's is_right field.
        holder.txtAns.setText("उत्तर : "+quizAllQueAnsParser.fetch_data.get(position).is_right);
        return rowView;
    }

    static class ViewHolder {
        TextView txtQue, txtAns;
    }
}
