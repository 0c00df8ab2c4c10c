/*
 * Shows the images of the current lesson in a two-column grid. It reads the description and lesson
 * id from preferences, then posts the token and lesson id to the lesson endpoint when the host
 * activity reports a network. The reply's "image" array becomes a list of LessiondetailsObject
 * entries for an ImageAdapter. With no network, a non-200 code, or a reply that cannot be read, a
 * panel replaces the grid.
 */
package com.lanridor.garrmmarapp.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.adapter.ImageAdapter;
import com.lanridor.garrmmarapp.data.SharedPreferenceManager;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint is silenced for the same reason as in the document tab: the fragment is built with the
 * hosting activity as a constructor argument. The system uses the empty one when it recreates it.
 */
@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment {


    /**
     * Host activity, set by the constructor and again in onAttach; used as the context for
     * preferences, dialog, grid, adapter and toasts.
     */
    private LessonBottomNavigation appContext;
    private RecyclerView rviewlessonImage;
    private TextView txtDescription;
    /**
     * Created only inside the 200 branch, so a non-200 reply leaves the previous list in the
     * field.
     */
    private ArrayList<LessiondetailsObject> list;
    private ProgressDialog pDialog;
    /**
     * Last image object built in the loop; read after it to pick the grid or the empty panel.
     */
    LessiondetailsObject obj;
    private SwipeRefreshLayout swipeViewHome;
    /**
     * description is read from preferences but not sent; less_id goes into the request.
     */
    private  String description,less_id;
    SharedPreferenceManager prefManager;
    private ImageAdapter adapter;

    private GridLayoutManager gridLayoutManager;
    private LinearLayout noImageLayout,noInternetImageLayout;


    public ImageFragment(LessonBottomNavigation appContext) {
        // onAttach replaces this value with the attached context.
        this.appContext = appContext;
    }

    /**
     * Used when the system recreates the fragment; appContext then comes only from onAttach.
     */
    public ImageFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a LessonBottomNavigation.
        appContext = (LessonBottomNavigation) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_image, container, false);
        // connectDB must precede the reads and closeDB follow them; both values are read once per
        // view creation.
        prefManager = new SharedPreferenceManager(appContext);
        prefManager.connectDB();
        description=prefManager.getString("description");
        less_id=prefManager.getString("lessid");
        prefManager.closeDB();
        rviewlessonImage=view.findViewById(R.id.rviewlessonImage);

        noImageLayout=view.findViewById(R.id.noImageLayout);
        noInternetImageLayout=view.findViewById(R.id.noInternetImageLayout);
        // Only a connected device sends the request; otherwise the no-internet panel replaces the
        // grid and no dialog appears.
        if (appContext.isNetworkAvailable()){
            getLessondetails();
        }
        else {
            rviewlessonImage.setVisibility(View.GONE);
            noInternetImageLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void getLessondetails() {
        // Indeterminate dialog with its content swapped for the custom layout on a transparent
        // window; each callback dismisses it.
        pDialog=ProgressDialog.show(appContext, null, null, true);
        pDialog.setContentView(R.layout.progress_dialog);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        RequestParams params = new RequestParams();

        params.put("token", WebUtils.token);
        params.put("less_id",less_id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(WebUtils.URL + WebUtils.GetLession, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // Closed before parsing so it goes away even when parsing fails.
                pDialog.dismiss();
                try {


                    // The body is parsed as a JSON object. A parse or key error reaches the catch
                    // block, which prints the stack trace and shows the empty panel.
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("responsecode").equals("200")) {

                        list = new ArrayList<LessiondetailsObject>();
                        System.out.println("ResponseImaage: "+new String(bytes));
                        JSONObject regData = jsonObject.getJSONObject("reg_data");

                        // Each element needs an "image" key, or getString throws and the catch
                        // block shows the empty panel.
                        JSONArray jsonArray=regData.getJSONArray("image");
                        for(int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObjectImage =jsonArray.getJSONObject(j);

                            obj = new LessiondetailsObject();
                            obj.image=jsonObjectImage.getString("image");
                            System.out.println("imageArray:"+obj.image);
                            list.add(obj);
                        }

                        // An empty list or the last image read decides between the grid and the
                        // empty panel. Earlier entries are not checked.
                        if (list.isEmpty() || obj.image.equals("")){

                            rviewlessonImage.setVisibility(View.GONE);
                            noImageLayout.setVisibility(View.VISIBLE);
                        }else {
                            // Two columns per row.
                            gridLayoutManager=new GridLayoutManager(appContext,2);
                            rviewlessonImage.setLayoutManager(gridLayoutManager);
                            // The adapter receives every entry, empty image values included.
                            adapter=new ImageAdapter(appContext,list);
                            rviewlessonImage.setAdapter(adapter);
                        }

                    } else {
                        // Non-200 reply: empty panel plus the server's "responsemessage" as a
                        // toast; a missing message key throws into the catch block.
                        noImageLayout.setVisibility(View.VISIBLE);
                        rviewlessonImage.setVisibility(View.GONE);
                        Toast.makeText(appContext,jsonObject.getString("responsemessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    noImageLayout.setVisibility(View.VISIBLE);
                    rviewlessonImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only the dialog and a toast; the grid keeps its inflated visibility.
                pDialog.dismiss();
                Toast.makeText(appContext, "Try again",Toast.LENGTH_LONG).show();

            }
        });



    }


}
