/*
 * Lets the system print service print an existing PDF by copying its bytes unchanged. onLayout
 * reports a document under a fixed file name. onWrite then streams the file at filePath into the
 * destination the framework supplies, stopping if printing is cancelled.
 */
package com.welvobex.handwriting.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the copybook PDF at filePath to the print framework as it is.
 */
public class MyPrintAdapter extends PrintDocumentAdapter {
    private String filePath;

    /**
     * The context is not kept; only the path is stored and read at write time, so the file must
     * still exist when the framework asks for the write.
     */
    public MyPrintAdapter(Context context, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("钢笔书法.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Passing true says the layout changed, so the framework asks for the content to be
        // written again.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int length;
            // The loop stops at end of file, when read returns -1, or as soon as printing is
            // cancelled.
            while ((length = in.read(buffer)) > 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, length);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The whole PDF is written whatever pages were requested, so it reports ALL_PAGES.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (IOException e) {
            // A missing file or a failed read or write ends the job with the exception's message;
            // try-with-resources has already closed both streams.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
