/*
 * Shows the result of a finished quiz from intent extras: the score, the question count and the
 * QuizParser holding the questions. onCreate stores the score through prefManager, fills the
 * counts and picks a status background. The buttons either open the answer review with the same
 * parser and lesson data or go back to the lesson's quiz list, and both close this screen.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.parser.QuizParser;

public class QuizResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtTotalQue, txtCorrectAns, txtWrongAns, txtResult, txtStatus;
    private Button btnViewAns, btnExit;
    private String less_id, QuizName, less_name;
    private QuizParser quizParser;
    private int score, totQue;
    private ProgressDialog pDialog;
    private Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);
        getIds();
        score = getIntent().getIntExtra("score",0);
        totQue = getIntent().getIntExtra("totQue",0);
        less_id = getIntent().getStringExtra("less_id");
        QuizName = getIntent().getStringExtra("QuizName");
        less_name = getIntent().getStringExtra("less_name");
        quizParser =(QuizParser) getIntent().getSerializableExtra("quizParser");

        // The score is written under "score" before anything is displayed.
        prefManager.connectDB();
        prefManager.setInt("score", score);
        prefManager.closeDB();

        // mToolbar was bound in getIds, which must therefore run before this call.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(less_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Correct answers over the total from the extras, e.g. "7/10".
        txtTotalQue.setText(String.valueOf(score)+"/"+totQue);
        txtCorrectAns.setText(String.valueOf(score));

        // half uses integer division of the parser's question count, not totQue: with 9 questions
        // half is 4, so a score of 3 gets the poor background, 5 the excellent one, and exactly 4
        // keeps the layout's own background.
        int half=quizParser.fetch_data.size()/2;
        // Wrong answers are the parser's question count minus score, e.g. 9 - 5 = 4.
        txtWrongAns.setText(String.valueOf(quizParser.fetch_data.size()-score));

        if (score < half)
            txtStatus.setBackgroundResource(R.drawable.poor);
        if (score > half)
            txtStatus.setBackgroundResource(R.drawable.excellent);
        btnExit.setOnClickListener(this);
        btnViewAns.setOnClickListener(this);

    }

    private void getIds() {
        txtTotalQue = findViewById(R.id.txtTotalQue);
        txtCorrectAns = findViewById(R.id.txtCorrectAns);
        txtWrongAns = findViewById(R.id.txtWrongAns);
        txtResult = findViewById(R.id.txtResult);
        txtStatus = findViewById(R.id.txtStatus);
         btnViewAns= findViewById(R.id.btnViewAns);
        btnExit= findViewById(R.id.btnExit);
        mToolbar = findViewById(R.id.toolbar);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnViewAns)
        {
            // The same parser and lesson data go to the review screen, and finish removes this
            // screen so back does not return to it.
            Intent intent=new Intent(QuizResultActivity.this, QuizViewAnswereActivity.class);
            intent.putExtra("quizParser",quizParser);
            intent.putExtra("less_id",less_id);
            intent.putExtra("QuizName",QuizName);
            intent.putExtra("less_name",less_name);
            startActivity(intent);
            finish();
        }
        else if (v.getId()==R.id.btnExit)
        {
            // Back to the lesson's quiz list.
            Intent intent=new Intent(QuizResultActivity.this, QuizActivity.class);
            intent.putExtra("less_id",less_id);
            intent.putExtra("less_name",less_name);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Up closes the result screen and returns to whatever opened it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
