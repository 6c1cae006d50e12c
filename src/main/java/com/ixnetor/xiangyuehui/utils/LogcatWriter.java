/*
 * The constructor opens the output file at once, in the given directory, named with LogClock's
 * file stamp. run() then spawns logcat with an argument list and reads its output line by line.
 * Each line containing filterTag is written prefixed with LogClock's line stamp. The loop ends
 * when logcat's stream closes or running turns false, and the finally block always destroys the
 * process and closes the reader and the file.
 */
package com.ixnetor.xiangyuehui.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

// Reads this process's logcat output and appends the matching lines to a log file
class LogcatWriter extends Thread{
    final LogCollector owner;
    private Process process;
    private BufferedReader reader = null;
    private FileOutputStream output = null;
    private boolean running = true;
    private String filterTag ;

    String[] logcatCommand = null;

    public LogcatWriter(LogCollector owner, String filterTag, String filePath) {
        super();
        this.owner = owner;
        this.filterTag = filterTag;
        try {
            // If the file cannot be created, output stays null. run() then still reads logcat but
            // writes nothing.
            output = new FileOutputStream(new File(filePath,"LOG-"+ LogClock.getFileStamp()+".log"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 参数列表, 不经shell; 按进程号过滤在run()里做
        logcatCommand=new String[]{"logcat", "*:e", "*:i"};
    }


    @Override
    public void run() {
        try {
            process = Runtime.getRuntime().exec(logcatCommand);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()),1024);
            while (running){
                String line = reader.readLine();
                // A null line means logcat's output has ended. Returning here still runs the
                // finally cleanup.
                if(line==null||(!running)){
                    return;
                }
                if(line.length()==0){
                    continue;
                }
                // A line is kept when filterTag appears anywhere in it. Empty lines were already
                // skipped above.
                if(output!=null&&line.contains(this.filterTag)){
                    output.write((LogClock.getLineStamp()+"  "+line+"\n").getBytes());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Destroying the process first stops logcat; the reader and the file are then closed
            // in turn.
            if (process != null) {
                process.destroy();
                process = null;
            }

            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output = null;
            }
        }
    }
}
