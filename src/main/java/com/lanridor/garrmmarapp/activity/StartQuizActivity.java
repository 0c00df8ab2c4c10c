/*
 * Runs one multiple-choice quiz for a lesson. It fetches the questions in the background, shows
 * them one at a time, scores each tapped answer and then hands the score to QuizResultActivity.
 * The fetch path is QuizQuestion → QuizList → mResponse → Gson → quizParser. quizParser and
 * rightAns stay null until onPostExecute has parsed a successful response, so every answer and
 * Next handler depends on that step having finished. The fields index, position, queCounter, score
 * and ischecked carry the progress between clicks: a choice sets ischecked and locks the answers,
 * and Next clears it and unlocks them.
 */
package com.lanridor.garrmmarapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.CommonMethod;
import com.lanridor.garrmmarapp.Utils.HttpUtility;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.parser.QuizParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartQuizActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtQuestion, txtAns1, txtAns2, txtAns3, txtAns4;
    private Button btnNext;
    private Toolbar mToolbar;
    private QuizParser quizParser;
    /**
     * Holds the four answer strings of the current question. getCorrectAns rebuilds it on every
     * answer tap.
     */
    List<String> allAns;
    /**
     * Holds the right choice for each question, 1-based, in the same order as fetch_data. It is
     * filled in onPostExecute.
     */
    List<Integer> rightAns;
    private ProgressDialog pDialog;
   private LinearLayout lytAns1,lytAns2,lytAns3,lytAns4;
    private String less_id;
    private String QuizName;
    private String less_name;
    private String mResponse;
    /**
     * Index of the question on screen. It and index both start at 0 and advance together on each
     * Next that does not end the quiz.
     */
    int position = 0;
    /**
     * Index of the question being answered. Once it reaches fetch_data.size(), the quiz ends.
     */
    int index = 0;
    /**
     * Question number shown to the user, 1-based. It never goes above fetch_data.size().
     */
    int queCounter = 1;
    /**
     * Count of first-choice answers that were correct. Each question can add at most 1, because a
     * tap locks all four choices.
     */
    int score = 0;
    /**
     * Set by a tap on an answer and cleared by Next. While it is false, Next only shows a toast.
     */
    boolean ischecked;
    private TextView txtA,txtB,txtC,txtD,txtYourScore,txtQueNo;
    /**
     * Question count passed in by the caller. It is forwarded unchanged to the result screen, and
     * it is 0 if the extra is missing.
     */
    private int totQue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_question_layout);
        // The views must be looked up before the toolbar and the listeners below use them.
        getIds();
        less_id = getIntent().getStringExtra("less_id");
        QuizName = getIntent().getStringExtra("QuizName");
        less_name = getIntent().getStringExtra("less_name");
        totQue = getIntent().getIntExtra("totQue",0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(less_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The progress dialog is shown at once so the screen stays blocked while the questions
        // load. onPreExecute shows it again and onPostExecute dismisses it.
        pDialog = ProgressDialog.show(this, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // The listeners are attached right after the fetch starts. A tap that comes before
        // onPostExecute would reach quizParser while it is still null.
        new QuizQuestion().execute();
        btnNext.setOnClickListener(this);
        lytAns1.setOnClickListener(this);
        lytAns2.setOnClickListener(this);
        lytAns3.setOnClickListener(this);
        lytAns4.setOnClickListener(this);
    }

    /**
     * Posts the token and less_id to the quiz endpoint and keeps the first response line in
     * mResponse, which onPostExecute reads. If the read throws IOException or returns no lines,
     * mResponse is left as it was (null on the first call). The method then returns that value.
     */
    public String QuizList() {
        String result = null;
        Map<String, String> params = new HashMap<>();
        params.put("token", WebUtils.token);
        params.put("less_id", less_id);
        System.out.println("params: " + params);
        try {
            HttpUtility.sendPostRequest(WebUtils.URL + WebUtils.FetchQuiz, params);
            String[] res = HttpUtility.readMultipleLinesRespone();
            // Only the first line of the response body is kept as the JSON text.
            if (res.length > 0) {
                result = res[0];
                mResponse = result;
                System.out.println("quiz_response" + mResponse);
                HttpUtility.disconnect();
                return result;
            }

        } catch (IOException ex) {
            System.out.println("quiz_exception:" + ex.getMessage());
            ex.printStackTrace();
        }
        // Disconnect also runs on the error and empty paths, so the connection is released
        // whichever way the method ends.
        HttpUtility.disconnect();
        return mResponse;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Next moves on only after an answer has been picked for the current question.
                if (ischecked) {
                    index++;
                    // Caps the shown number at the total. With 3 questions the counter stays at 3
                    // even when index becomes 3 on the final Next.
                    if (queCounter < quizParser.fetch_data.size()) {
                        queCounter++;

                    }
                    txtQueNo.setText("प्रश्न क्रमांक : " + String.valueOf(queCounter));
                    ischecked = false;
                    allAns.removeAll(quizParser.fetch_data);
                    // Resets the four choices to their unanswered look and re-enables them before
                    // the next question is shown.
                    enableAnswers();
                    setAnsLayoutBackground();
                    setAnsShapBackgroud();
                    setAnsTextColor();
                    // Example: with 3 questions, index becomes 3 on the Next after the third
                    // answer. The score and the parsed quiz then go to QuizResultActivity, and
                    // this screen finishes so Back does not return to it.
                    if (index == quizParser.fetch_data.size()) {
                        Intent intent = new Intent(this, QuizResultActivity.class);
                        intent.putExtra("score", score);
                        intent.putExtra("quizParser", quizParser);
                        intent.putExtra("less_id", less_id);
                        intent.putExtra("QuizName", QuizName);
                        intent.putExtra("less_name", less_name);
                        intent.putExtra("totQue",totQue);
                        startActivity(intent);
                        finish();
                    } else {
                        // Shows the question after the current one, then advances position. This
                        // keeps position equal to index.
                        txtQuestion.setText(quizParser.fetch_data.get(position + 1).question);
                        txtAns1.setText(quizParser.fetch_data.get(position + 1).Answer1);
                        txtAns2.setText(quizParser.fetch_data.get(position + 1).Answer2);
                        txtAns3.setText(quizParser.fetch_data.get(position + 1).Answer3);
                        txtAns4.setText(quizParser.fetch_data.get(position + 1).Answer4);
                        position++;
                    }
                } else {
                    Toast.makeText(this, "Please choice any one answer.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Each tap passes a 0-based choice (0 to 3) and the current question index, then marks
            // the question as answered.
            case R.id.lytAns1:
                ischecked = true;
                getCorrectAns(0, index);
                break;
            case R.id.lytAns2:
                ischecked = true;
                getCorrectAns(1, index);
                break;
            case R.id.lytAns3:
                ischecked = true;
                getCorrectAns(2, index);
                break;
            case R.id.lytAns4:
                ischecked = true;
                getCorrectAns(3, index);
                break;
        }
    }

    /**
     * The position parameter here is the tapped choice (0 to 3), not the field of the same name.
     * The choice is compared with rightAns, which is 1-based. Example: if is_right is "3", only
     * choice 2 (the third layout) counts as correct. A correct tap adds 1 to the score and updates
     * the score label. In both cases the tapped choice is highlighted, the other three are reset,
     * and all four are disabled so the answer cannot be changed.
     */
    public void getCorrectAns(int position, int index) {
        allAns = new ArrayList<String>();
        allAns.add(quizParser.fetch_data.get(index).Answer1);
        allAns.add(quizParser.fetch_data.get(index).Answer2);
        allAns.add(quizParser.fetch_data.get(index).Answer3);
        allAns.add(quizParser.fetch_data.get(index).Answer4);


        // Subtracting 1 converts the 1-based right answer into the 0-based choice index.
        if (position == rightAns.get(index) - 1) {
            score++;
            txtYourScore.setText("गुण " + score + "/" + quizParser.fetch_data.size());
            switch (position) {
                case 0:
                    lytAns1.setBackgroundResource(R.drawable.bg_correctans);
                    txtA.setBackgroundResource(R.drawable.circlur_anscorrect);
                    lytAns2.setBackgroundResource(R.drawable.bg_ans);
                    lytAns3.setBackgroundResource(R.drawable.bg_ans);
                    lytAns4.setBackgroundResource(R.drawable.bg_ans);
                    txtAns1.setTextColor(Color.WHITE);
                    txtAns2.setTextColor(Color.BLACK);
                    txtAns3.setTextColor(Color.BLACK);
                    txtAns4.setTextColor(Color.BLACK);
                    // Locks all four choices, so the score cannot be raised twice for one
                    // question.
                    disableAnswers();
                    break;
                case 1:
                    lytAns2.setBackgroundResource(R.drawable.bg_correctans);
                    txtB.setBackgroundResource(R.drawable.circlur_anscorrect);
                    txtAns2.setTextColor(Color.WHITE);
                    lytAns1.setBackgroundResource(R.drawable.bg_ans);
                    lytAns3.setBackgroundResource(R.drawable.bg_ans);
                    lytAns4.setBackgroundResource(R.drawable.bg_ans);
                    txtAns1.setTextColor(Color.BLACK);
                    txtAns3.setTextColor(Color.BLACK);
                    txtAns4.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
                case 2:
                    lytAns3.setBackgroundResource(R.drawable.bg_correctans);
                    txtAns3.setTextColor(Color.WHITE);
                    txtC.setBackgroundResource(R.drawable.circlur_anscorrect);
                    lytAns2.setBackgroundResource(R.drawable.bg_ans);
                    lytAns1.setBackgroundResource(R.drawable.bg_ans);
                    lytAns4.setBackgroundResource(R.drawable.bg_ans);
                    txtAns2.setTextColor(Color.BLACK);
                    txtAns1.setTextColor(Color.BLACK);
                    txtAns4.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
                case 3:
                    lytAns4.setBackgroundResource(R.drawable.bg_correctans);
                    txtD.setBackgroundResource(R.drawable.circlur_anscorrect);
                    txtAns4.setTextColor(Color.WHITE);
                    lytAns2.setBackgroundResource(R.drawable.bg_ans);
                    lytAns3.setBackgroundResource(R.drawable.bg_ans);
                    lytAns1.setBackgroundResource(R.drawable.bg_ans);
                    txtAns2.setTextColor(Color.BLACK);
                    txtAns3.setTextColor(Color.BLACK);
                    txtAns1.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
            }
        } else {
            // A wrong pick is marked, but the score is left alone and the right choice is not
            // revealed.
            switch (position) {
                case 0:
                    lytAns1.setBackgroundResource(R.drawable.bg_worngans);
                    txtAns1.setTextColor(Color.WHITE);
                    lytAns2.setBackgroundResource(R.drawable.bg_ans);
                    lytAns3.setBackgroundResource(R.drawable.bg_ans);
                    lytAns4.setBackgroundResource(R.drawable.bg_ans);
                    txtAns2.setTextColor(Color.BLACK);
                    txtAns3.setTextColor(Color.BLACK);
                    txtAns4.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
                case 1:
                    lytAns2.setBackgroundResource(R.drawable.bg_worngans);
                    txtAns2.setTextColor(Color.WHITE);
                    lytAns1.setBackgroundResource(R.drawable.bg_ans);
                    lytAns3.setBackgroundResource(R.drawable.bg_ans);
                    lytAns4.setBackgroundResource(R.drawable.bg_ans);
                    txtAns1.setTextColor(Color.BLACK);
                    txtAns3.setTextColor(Color.BLACK);
                    txtAns4.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
                case 2:
                    lytAns3.setBackgroundResource(R.drawable.bg_worngans);
                    txtAns3.setTextColor(Color.WHITE);
                    lytAns2.setBackgroundResource(R.drawable.bg_ans);
                    lytAns1.setBackgroundResource(R.drawable.bg_ans);
                    lytAns4.setBackgroundResource(R.drawable.bg_ans);
                    txtAns2.setTextColor(Color.BLACK);
                    txtAns1.setTextColor(Color.BLACK);
                    txtAns4.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
                case 3:
                    lytAns4.setBackgroundResource(R.drawable.bg_worngans);
                    txtAns4.setTextColor(Color.WHITE);
                    lytAns2.setBackgroundResource(R.drawable.bg_ans);
                    lytAns3.setBackgroundResource(R.drawable.bg_ans);
                    lytAns1.setBackgroundResource(R.drawable.bg_ans);
                    txtAns2.setTextColor(Color.BLACK);
                    txtAns3.setTextColor(Color.BLACK);
                    txtAns1.setTextColor(Color.BLACK);
                    disableAnswers();
                    break;
            }
        }


    }

    /**
     * Returns all answer texts to black, undoing the white text of a highlighted choice.
     */
    private void setAnsTextColor() {
        txtAns1.setTextColor(Color.BLACK);
        txtAns2.setTextColor(Color.BLACK);
        txtAns3.setTextColor(Color.BLACK);
        txtAns4.setTextColor(Color.BLACK);
    }

    /**
     * Returns the four letter circles to their plain shape. Only a correct pick changes them.
     */
    private void setAnsShapBackgroud() {
            txtA.setBackgroundResource(R.drawable.circlur_shape);
            txtB.setBackgroundResource(R.drawable.circlur_shape);
            txtC.setBackgroundResource(R.drawable.circlur_shape);
            txtD.setBackgroundResource(R.drawable.circlur_shape);
    }

    /**
     * Returns all four answer rows to the neutral background.
     */
    private void setAnsLayoutBackground() {
        lytAns1.setBackgroundResource(R.drawable.bg_ans);
        lytAns2.setBackgroundResource(R.drawable.bg_ans);
        lytAns3.setBackgroundResource(R.drawable.bg_ans);
        lytAns4.setBackgroundResource(R.drawable.bg_ans);
    }

    /**
     * Blocks more taps on any choice until enableAnswers runs on the next Next.
     */
    public void disableAnswers() {
        lytAns1.setEnabled(false);
        lytAns2.setEnabled(false);
        lytAns3.setEnabled(false);
        lytAns4.setEnabled(false);
    }

    public void enableAnswers() {
        lytAns1.setEnabled(true);
        lytAns2.setEnabled(true);
        lytAns3.setEnabled(true);
        lytAns4.setEnabled(true);
    }

    /**
     * Binds every view used by this screen. It must run before any of those fields are used.
     */
    private void getIds() {
        txtQuestion = findViewById(R.id.txtQuestion);
        txtAns1 = findViewById(R.id.txtAns1);
        txtAns2 = findViewById(R.id.txtAns2);
        txtAns3 = findViewById(R.id.txtAns3);
        txtAns4 = findViewById(R.id.txtAns4);
        btnNext = findViewById(R.id.btnNext);
        mToolbar = findViewById(R.id.toolbar);
        lytAns1= findViewById(R.id.lytAns1);
        lytAns2= findViewById(R.id.lytAns2);
        lytAns4= findViewById(R.id.lytAns4);
        lytAns3= findViewById(R.id.lytAns3);
        txtA= findViewById(R.id.txtA);
        txtB= findViewById(R.id.txtB);
        txtC= findViewById(R.id.txtC);
        txtD= findViewById(R.id.txtD);
        txtYourScore= findViewById(R.id.txtYourScore);
        txtQueNo= findViewById(R.id.txtQueNo);
    }

    /**
     * Fetches the quiz off the main thread and builds the first question on the main thread.
     */
    private class QuizQuestion extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The return value is discarded. The response reaches onPostExecute through the
            // mResponse field, not through the result parameter.
            QuizList();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            Gson gson = new Gson();
            try {
                // If mResponse is null or not valid JSON, quizParser stays null and the
                // network-error alert below is shown.
                quizParser = gson.fromJson(mResponse, QuizParser.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (quizParser != null) {
                // A quiz is shown only for response code "200" with at least one question. Any
                // other case shows the server's message and locks the answers.
                if (quizParser.responsecode.equals("200") && !quizParser.fetch_data.isEmpty()) {
                    txtYourScore.setText("गुण "+score+"/"+quizParser.fetch_data.size());
                    rightAns = new ArrayList<Integer>();
                    for (int i = 0; i < quizParser.fetch_data.size(); i++) {
                        // Each is_right must be a numeric string, because Integer.valueOf throws
                        // on any other text.
                        rightAns.add(Integer.valueOf(quizParser.fetch_data.get(i).is_right));
                    }
                    txtQuestion.setText(quizParser.fetch_data.get(position).question);
                    txtAns1.setText(quizParser.fetch_data.get(position).Answer1);
                    txtAns2.setText(quizParser.fetch_data.get(position).Answer2);
                    txtAns3.setText(quizParser.fetch_data.get(position).Answer3);
                    txtAns4.setText(quizParser.fetch_data.get(position).Answer4);

                } else {
                    // The choices are locked so that no tap reaches getCorrectAns while rightAns
                    // is still null.
                    disableAnswers();
                    CommonMethod.showAlert(quizParser.responsemessage, StartQuizActivity.this);
                }
            } else {
                // Also covers a response that failed to parse, not only a real network failure.
                CommonMethod.showAlert(getString(R.string.networkError_Message), StartQuizActivity.this);
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the same dialog created in onCreate, if one exists.
            showProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    private void showProgressDialog() {
        if (pDialog != null)
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog != null)
            pDialog.dismiss();
    }


    /**
     * The toolbar's up arrow asks for confirmation through exitQuiz, the same as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitQuiz();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Back does not close the quiz directly. Only the dialog's Yes button does.
     */
    @Override
    public void onBackPressed() {
        exitQuiz();
    }
    /**
     * Asks before leaving, because leaving throws away the progress held in this activity's
     * fields.
     */
    public void exitQuiz() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartQuizActivity.this);
        builder.setTitle("Close Application");
        builder.setMessage("Are you sure you want to exit from Quiz?");
        // Yes finishes this activity without opening the result screen.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartQuizActivity.this.finish();
            }
        });
        // No leaves the quiz as it was. The button's default dismissal closes the dialog.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

}
