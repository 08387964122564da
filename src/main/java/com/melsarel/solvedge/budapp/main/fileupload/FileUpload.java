package com.melsarel.solvedge.budapp.main.fileupload;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Wraps two ways of posting a file over HTTP. The Context is used only for toasts.
 */
public class FileUpload {
Context _cContext;
    int serverResponseCode;
    String serverResponseMessage;
    public FileUpload(Context context){
        _cContext = context;
    }
    private void showToast(String message)
    {
        Toast.makeText(_cContext, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Returns the text after the last '/', or the whole string when there is none. For example,
     * "dir/report.zip" gives "report.zip". A null path returns null.
     */
    private String getFilename(String filePath)
    {
        if(filePath == null)
        {
            return null;
        }
        String[] filePathArr = filePath.split("/");
        return filePathArr[filePathArr.length - 1];
    }
    /**
     * Reads the whole file into one array sized from file.length(). Files over Integer.MAX_VALUE
     * bytes (2147483647) are rejected before anything is allocated.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {

        //get the size of the file.
        long length = file.length();

        //if file size is greater than integer max value: 2147483647, cannot be converted into adequate bytes length
        if (length > Integer.MAX_VALUE) {
            // File is too large
            throw new IOException("File is too large!");
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int)length];


        //To read all the bytes of the file and put into a byte array
        InputStream is = new FileInputStream(file);
        int offset = 0;
        try {
            int numRead = 0;
            // read() may return fewer bytes than asked for, so this loops until the array is full
            // or read() returns -1 at end of stream.
            while (offset < bytes.length
                    && (numRead= is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            // Closing in finally releases the file even when read() throws.
            is.close();
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        return bytes;
    }



    /**
     * Sends the raw file bytes as the request body, with the name carried in a "fileName" header
     * instead of a multipart part.
     */
    public  void NonFormFileUploader(String urlStr,String fileName) throws IOException {

        HttpURLConnection urlConnection = null;
        URL url = new URL(urlStr);
        urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.setUseCaches(false);
        urlConnection.setDoOutput(true);
        urlConnection.setRequestMethod("POST");

        File fileInput = new File(fileName);

        // Request headers must be set before getOutputStream(), which opens the connection.
        urlConnection.setRequestProperty("fileName", fileInput.getName());

        OutputStream out = urlConnection.getOutputStream();

        FileInputStream inputStream = new FileInputStream(fileInput);

        // A fixed 4 KB buffer keeps memory use the same whatever the file size.
        int maxBufferSize = 4 * 1024;
        byte[] data = new byte[maxBufferSize];

        int bytesRead = 0;
        while((bytesRead = inputStream.read(data)) != -1){
            out.write(data, 0, bytesRead);
        }

        out.close();
        inputStream.close();

        // This local hides the field of the same name, so the field is not set here.
        int serverResponseCode = urlConnection.getResponseCode();
        // Only the first line of the body is read, and only on HTTP 200.
        if(serverResponseCode == 200){
            // this block will give the response of upload link
            BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String thisLine=br.readLine();
            System.out.println("Server's response: "+thisLine);

        }
    }

    /**
     * Builds a multipart-style body with part name "file" and file name "surveyresult.zip"
     * whatever the local path is. Exceptions, an HTTP error answer among them, are logged here and
     * passed to the caller, so a failed upload is not taken for a sent one.
     */
    public void uploadFile(String url, String filename) throws IOException {
        File f1 = new File(filename);
        try {
            FileInputStream fileInputStream = new FileInputStream(f1);
            String urlString = url;
            String attachmentName = "uploaded_file";
            String attachmentFileName = "surveyresult.zip";
            String crlf = "\r\n";
            String twoHyphens = "--";
            String boundary =  "*****";
            URL urlConnection = new URL(urlString);

            HttpURLConnection connection =  (HttpURLConnection) urlConnection.openConnection();
            connection.setDoOutput(true);
            // Chunked streaming with the default chunk size (0) sends the body without buffering
            // it all and without a Content-Length. It must be set before the connection opens.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Encoding", "application/octet-stream");
            connection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            connection.setRequestProperty(attachmentName, attachmentFileName);


            DataOutputStream request = new DataOutputStream(connection.getOutputStream());
            // Upload POST Data
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"" + "file" + "\";filename=\"" + attachmentFileName + "\"" + crlf);
            request.writeBytes(crlf);

            // Each chunk is what available() reports, capped at 1 MB. For example, 2.5 MB
            // available gives a first chunk of 1 MB.
            final int maxBufferSize = 1024 * 1024;
            int bytesAvailable = fileInputStream.available();
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte [] buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                request.write(buffer, 0, bytesRead);
                bufferSize = Math.min(fileInputStream.available(), maxBufferSize);

                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            }

            request.writeBytes(crlf);
            // The closing delimiter "--*****--" marks the end of the multipart body.
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            fileInputStream.close();
            request.flush();
            // Closed before the response is read: reading it closes the body, and a close after that throws.
            request.close();

            // Get Response
            InputStream is = connection.getInputStream();
            int ch;
            StringBuffer buff = new StringBuffer();
            // Each byte is appended as one char, so only single-byte text comes through unchanged.
            while ((ch = is.read()) != -1) {
                buff.append((char) ch);
            }
            Log.i("Response",buff.toString() );

        } catch (MalformedURLException ex) {

            Log.e("Upload file to server", "error: " + ex.getMessage(), ex);
            throw ex;
        } catch (Exception e) {

            Log.e("server Exception", "Exception : "
                    + e.getMessage(), e);
            throw new IOException(e);
        }
    }

    public void UploadFile(){
    }
}
