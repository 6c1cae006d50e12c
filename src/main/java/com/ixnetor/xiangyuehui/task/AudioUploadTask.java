/*
 * Uploads an audio file to the IM host on port 8080 as a single multipart/form-data part named
 * "file", and turns the one-line reply into a media/audio URL. doWork runs on a background thread
 * through BaseTask and reports to the caller's Handler: what 3 on success, 4 on failure. Built
 * with a MessageEntity, it uploads entity.saveDir, stores the link in entity.content and sends the
 * entity. Built with a path, it uploads that file and sends only the link.
 */
package com.ixnetor.xiangyuehui.task;

import com.ixnetor.xiangyuehui.config.AppConfig;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixnetor.xiangyuehui.im.MessageEntity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class AudioUploadTask extends BaseTask {
    /** log日志标志 */
    private static final String TAG = ImageUploadTask.class.getSimpleName();

    /** handler  */
    private Handler handler;

    /** 要上传的消息 */
    private MessageEntity entity;

    /**
     * Set only by the path constructor; whether it is empty decides which mode doWork uses.
     */
    private String filePath;


    /**
     * 构造方法
     *
     * @param handler  handler
     * @param entity   要上传的消息
     */
    public AudioUploadTask(Handler handler, MessageEntity entity) {
        this.handler = handler;
        this.entity = entity;
    }
    public AudioUploadTask(Handler handler,String path){
        this.handler=handler;
        this.filePath = path;
    }

    /**
     * 执行上传音频
     * @param filePath  文件路径
     * @return 上传后的链接，失败时为null
     */
    public static String uploadAudio(String filePath) {

        // A null or empty path returns null without any request.
        if (!TextUtils.isEmpty(filePath)) {
            // A random boundary makes it unlikely the delimiter appears inside the audio bytes.
            String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
            String PREFIX = "--";
            String LINE_END = "\r\n"; //换行
            String CONTENT_TYPE = "multipart/form-data"; //内容类型
            try {
                URL url = new URL("http://" + AppConfig.imHost() + ":8080");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);  //允许输入流
                conn.setDoOutput(true); //允许输出流
                conn.setUseCaches(false);  //不允许使用缓存
                conn.setRequestMethod("POST");  //请求方式
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");  //设置编码
                conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
                StringBuilder sb = null;
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    /*---------------------构造file参数------------------------*/
                sb = new StringBuilder();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + "file" + "\"; ");
                // Uses the text after the last '/', e.g. "/sdcard/rec/a1.amr" gives "a1.amr"; a
                // path with no '/' is used whole.
                sb.append("filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + LINE_END);//增加请求参数为file内容为filePath
                sb.append(LINE_END);
                dos.writeBytes(sb.toString());
                FileInputStream fis = new FileInputStream(filePath);

                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, len);  //写入文件数据
                }
                fis.close();
                // The part ends with CRLF, then the closing delimiter, which is the boundary
                // wrapped in "--" on both sides.
                dos.writeBytes(LINE_END);
                dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);  //数据结束标志
                dos.flush();
                dos.close();
                String link = null;
                // Any status other than 200 returns null without reading the body.
                if (conn.getResponseCode() == 200) {
                    InputStream inputStream = conn.getInputStream();
                    InputStreamReader reader = new InputStreamReader(inputStream,"utf-8");
                    //读取内容
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    // Only the first response line is used, taken as the stored file name appended
                    // to the media path.
                    String result = bufferedReader.readLine();
                    if (inputStream!=null){
                        inputStream.close();
                    }
                    if (!TextUtils.isEmpty(result)){
                        link = "http://" + AppConfig.imHost() + ":8080/media/audio/"+result;
                    }
                }
                return link;
            } catch (Exception e) {
                // Any failure, including a missing file or network error, is printed and ends in
                // null.
                e.printStackTrace();

            }
        }
        return null;
    }

    /**
     * 执行上传音频
     */
    @Override
    public Object doWork() {

        // Without a handler nothing is uploaded and no result is reported.
        if (handler == null) {
            Log.e(TAG, "uploadImageTack#handler is null");
        } else {
            // Obtained from the handler so sendMessage delivers it on that handler's thread.
            Message message = handler.obtainMessage();

            //上传消息中的音频
            if (TextUtils.isEmpty(filePath)) {
                //上传音频
                String link = uploadAudio(entity.saveDir);

                //判断上传是否成功
                if (TextUtils.isEmpty(link)) {
                    Log.e(TAG, "uploadImageTack#upload image failed");
                    message.what = 4;
                    message.obj = this.entity;
                }
                //上传成功
                else {
                    // The entity is changed in place, so the receiver gets the same object
                    // carrying the link.
                    entity.content = link;
                    message.what = 3;
                    message.obj = this.entity;
                }
            }
            //按路径上传
            else {
                //上传音频
                String link = uploadAudio(filePath);


                //判断上传是否成功
                if (TextUtils.isEmpty(link)) {
                    Log.e(TAG, "uploadImageTack#upload image failed");
                    message.what = 4;
                    // On failure obj is the null or empty link itself.
                    message.obj = link;
                }
                //上传成功
                else {
                    message.what = 3;
                    message.obj = link;
                }
            }

            handler.sendMessage(message);
        }
        return null;
    }
}
