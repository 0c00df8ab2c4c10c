/*
 * Shows the quiz summaries for one lesson in a RecyclerView, one row per FetchQuizParserList
 * entry. Each row shows the lesson name given to the constructor, the entry's points per question,
 * its question count and its description. Tapping a row's start button launches StartQuizActivity.
 * The launch intent carries the shared lesson id and name plus that entry's quiz name and question
 * count. The list is held by reference, so the row count and the bound values follow its current
 * contents.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.activity.QuizActivity;
import com.lanridor.garrmmarapp.activity.StartQuizActivity;
import com.lanridor.garrmmarapp.parser.FetchQuizParserList;

import java.util.ArrayList;

public class QuizDetailsAdapter extends RecyclerView.Adapter<QuizDetailsAdapter.ViewHolder> {

    /**
     * The host activity is both the Intent context and the component that starts
     * StartQuizActivity.
     */
    QuizActivity quizActivity;
    ArrayList<FetchQuizParserList> quizDetailParser ;
    /**
     * Every row shares these two values: less_name is shown as each row's title, and less_id is
     * only forwarded in the launch intent.
     */
    String less_name,less_id;

    /**
     * Parameters come as id then name, unlike the field declaration order; callers must pass them
     * in this order or the two extras swap.
     */
    public QuizDetailsAdapter(QuizActivity quizActivity, ArrayList<FetchQuizParserList> quizDetailParser,String less_id, String less_name) {
        this.quizActivity = quizActivity;
        this.quizDetailParser = quizDetailParser;
        this.less_id = less_id;
        this.less_name = less_name;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quiz_list_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The title is the lesson name for every row, not the entry's own QuizName, which is only
        // sent on click.
        holder.txtQuizName.setText(less_name);
        // Values are appended to fixed Devanagari labels by string concatenation, so any field
        // type is shown in its toString form.
        holder.txtMarks.setText("गुण प्रति प्रश्न : "+quizDetailParser.get(position).PointsPerMarks);
        holder.txtTotalQue.setText("एकूण प्रश्न : "+quizDetailParser.get(position).Question);
        holder.txtDescription.setText(quizDetailParser.get(position).DetailDescription);

        // The listener captures the bound position and reads the list again at click time, so it
        // uses whatever entry sits at that index when tapped.
        holder.btnStartQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(quizActivity, StartQuizActivity.class);
                // Extras are stored under these literal key strings, so renaming a key changes
                // what the receiver finds under it.
                intent.putExtra("less_id",less_id);
                intent.putExtra("less_name",less_name);
                intent.putExtra("QuizName",quizDetailParser.get(position).QuizName);
                intent.putExtra("totQue",quizDetailParser.get(position).Question);
                quizActivity.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so whoever mutates that list must notify the
        // adapter for rows to match.
        return quizDetailParser.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding can set text
     * without searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtQuizName,txtTotalQue,txtMarks,txtDescription;
        CardView CardViewQuiz;
        Button btnStartQuiz;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            txtDescription = itemView.findViewById(R.id.txtQuizDesc);
            txtMarks = itemView.findViewById(R.id.txtTotMarks);
            txtQuizName = itemView.findViewById(R.id.txtQuizName);
            txtTotalQue = itemView.findViewById(R.id.txtTotalQue);
            CardViewQuiz = itemView.findViewById(R.id.CardViewQuiz);
            btnStartQuiz = itemView.findViewById(R.id.btnStartQuiz);
        }
    }
}
