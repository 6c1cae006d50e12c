/*
 * Handles the reply to a save request by parsing the JSON body into a Request and, on result code
 * 200, showing a short 保存成功 toast and emptying the activity's mStringMap.
 */
package com.ixnetor.xiangyuehui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.doMain.Request;

    class SaveResultCallback extends ResponseCallback<JsonObject> {
        final BeenSwampedActivity activity;

        SaveResultCallback(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(JsonObject response) {
            Gson gson = new Gson();
            Request request = gson.fromJson(response,Request.class);
            // Any result code other than 200 is ignored without feedback.
            if(request.getResult()==200){
                // A null getActivity() skips both the toast and the clearing, so mStringMap keeps
                // its entries.
                if(activity.getActivity()!=null){
                    Toast.makeText(activity.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    if(activity.mStringMap!=null){
                        activity.mStringMap.clear();
                    }
                }
            }
        }

        @Override
        protected void onError(VolleyError error) {
        }
    }
