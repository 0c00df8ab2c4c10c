/*
 * Lists a lesson's document attachments and opens the tapped one in an outside viewer app. Each
 * row shows the document field as HTML. On a click, the adapter builds the full address from
 * WebUtils.ImagePath, picks a MIME type from the file extension and fires an ACTION_VIEW intent,
 * showing a toast when no app can handle it.
 */
package com.lanridor.garrmmarapp.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.model.LessiondetailsObject;

import java.util.ArrayList;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.ViewHolder>{

    Context context;
    ArrayList<LessiondetailsObject> listdata;
    public DescriptionAdapter(LessonBottomNavigation context, ArrayList<LessiondetailsObject> listdata) {
        this.context = context;
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.row_lessondesc, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Reassigned on each bind to the last bound row's address; the click handler builds its own
     * local url instead.
     */
    String url;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txt_pdf.setText(Html.fromHtml(listdata.get(position).document));

        url= WebUtils.ImagePath+listdata.get(position).document;
        holder.cv_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try
                {
                    // Rebuilt from the list at click time for the position captured at bind, so
                    // the document opened matches the tapped row.
                    String url = WebUtils.ImagePath + listdata.get(position).document;
                    Uri uri = Uri.parse(url);
                    System.out.println("uri: " + uri);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (url.endsWith(".doc")
                            || url.endsWith(".docx"))
                    {
                        // Word document
                        intent.setDataAndType(uri, "application/*");
                    }
                    else if (url.contains(".pdf"))
                    {
                        // PDF file
                        intent.setDataAndType(uri, "application/pdf");
                    }
                    else if (url.contains(".ppt")
                            || url.contains(".pptx"))
                    {
                        // Powerpoint file
                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    }
                    else if (url.contains(".txt"))
                    {
                        // Text file
                        intent.setDataAndType(uri, "text/plain");
                    }
                    // Makes the viewer start in its own task; the flag also lets startActivity
                    // work from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    System.out.println("ActivityNotFoundException:" + e.getMessage());
                    Toast.makeText(context, "No Viewer Application Found",
                            Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    System.out.println("Exception:" + e.getMessage());
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_pdf;
        CardView cv_pdf;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_pdf = itemView.findViewById(R.id.txt_pdf);
            cv_pdf = itemView.findViewById(R.id.cv_pdf);
        }
    }


}
