/*
 * Fetches a list of schools from a fixed server and shows them in a dialog. Picking one turns its
 * link and image root into the stored server URLs and moves on to language selection. The reply
 * carries three arrays (short names, links and image roots), kept as trimmed lists in which the
 * same index describes one school. The adapter shows the names and maps a tapped row back to that
 * index. The request goes through the shared CommonFunctions queue with a Basic Authorization
 * header and a five-minute timeout.
 */
package com.lanrinia.world.parentapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityServerDisplayBinding;
import com.lanrinia.world.parentapp.databinding.ListDialogBinding;
import com.lanrinia.world.parentapp.databinding.ServerTextEachRowBinding;

import helper.AppController;
import helper.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a school from the production server list. The pick stores the school's URLs
 * and opens LanguageSelectionActivity.
 */
public class ServerDisplayActivity extends AppCompatActivity {
    private ActivityServerDisplayBinding binding;
    private Context context;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    /**
     * keysList sets the row count, so valueList must have an entry at every row index.
     */
    private List<String> keysList, valueList, imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityServerDisplayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = ServerDisplayActivity.this;
        sharedPref = new SharedPref(context);
        progressDialog = new ProgressDialog(context);

        binding.versionNo.setText(CommonFunctions.getVersion(context));
        binding.info.setOnClickListener(v -> startActivity(new Intent(context, InfoActivity.class)));
        binding.lokate.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://tracker-app.example/"))));
        // Each tap fetches the list again and opens a new dialog.
        binding.btnSelect.setOnClickListener(v -> schoollistfunction());
    }

    private void schoollistfunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        String url = "https://server.example/Json_Server/get_production_server";
        // The cached reply for the fixed URL is expired before the call and removed right after
        // queueing, both on the AppController queue.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, new HashMap<>(), response -> {
            progressDialog.dismiss();
            try {
                // A missing status or array throws and is only printed, so the dialog never opens.
                if (response.getString("status").equalsIgnoreCase("success")) {
                    keysList = trimmed(response.getJSONArray("server_list_short_name"));
                    valueList = trimmed(response.getJSONArray("server_list_links"));
                    imageList = trimmed(response.getJSONArray("server_list_image_url"));
                    showSchoolDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            // Skips the alert while the activity is finishing, so no dialog is attached to a
            // closing window.
            if (!isFinishing()) {
                CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The credentials are encoded with NO_WRAP, so the header value carries no line
                // break.
                String credentials = "";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    /**
     * Keeps array order and trims surrounding whitespace from each value, so names, links and
     * image roots stay aligned by index.
     */
    private static List<String> trimmed(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i).trim());
        }
        return list;
    }

    private void showSchoolDialog() {
        ListDialogBinding dialogBinding = ListDialogBinding.inflate(getLayoutInflater());
        dialog = new Dialog(context);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.listDialog.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads the activity's lists directly, so they must be set before this runs,
        // as the response handler does.
        dialogBinding.listDialog.setAdapter(new ServerListAdapter());
        dialog.show();
    }

    /**
     * Stores the picked school's URLs the way ERPFirstActivity does. Without image roots from the
     * server, the school link stands in for the image root.
     */
    private void selectSchool(int position) {
        String link = valueList.get(position);
        String imageRoot = imageList.isEmpty() ? link : imageList.get(position);
        sharedPref.setInitialServerCreds(imageRoot + "uploads/std/", link + "json/", keysList.get(position),
                imageRoot + "uploads/logo_image/", link + "json_supervisor/", link, link, imageRoot);
        // Closes the list before leaving so the dialog is not left attached to the finishing
        // activity.
        dialog.dismiss();
        startActivity(new Intent(context, LanguageSelectionActivity.class));
        finish();
    }

    public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ServerTextEachRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.row.textServer.setText(keysList.get(position));
            // getAdapterPosition is read at tap time, so it gives the row's current position
            // rather than the one it was bound with.
            holder.row.textServer.setOnClickListener(v -> selectSchool(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // The row count follows the names list.
            return keysList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ServerTextEachRowBinding row;

            ViewHolder(ServerTextEachRowBinding row) {
                super(row.getRoot());
                this.row = row;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case the screen closes while the request is pending.
        progressDialog.dismiss();
    }
}
