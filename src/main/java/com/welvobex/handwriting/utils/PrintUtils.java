/*
 * Builds a PDF in memory from bitmaps, saves it, and shares a file through FileProvider.
 * saveBitmapForPdf writes a catalog (object 1) and a page tree (object 2). For each bitmap it then
 * writes a page, a content stream and a JPEG image object, recording each object's byte offset so
 * the closing cross-reference table can point at it. write turns the text parts into ASCII bytes.
 */
package com.welvobex.handwriting.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrintUtils {

    /**
     * Writes the bitmaps to dir/name as a PDF, one A4-wide page per bitmap holding it as a JPEG
     * image. The PDF is written directly (not through android.graphics.pdf.PdfDocument, which has
     * no native side on the Robolectric host). Returns null when the file can't be written.
     */
    public static File saveBitmapForPdf(List<Bitmap> list, String dir, String name) {
        try {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            // Two bitmaps give 2 + 6 = 8 objects, numbered 1 to 8.
            int objects = 2 + 3 * list.size();
            write(pdf, "%PDF-1.4\n");
            // Offsets must be added in object-number order, because entry k of the table below is
            // taken as object k+1.
            offsets.add(pdf.size());
            write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Page objects are 3, 6, 9, and so on, matching the page variable below.
                kids.append(3 + 3 * i).append(" 0 R ");
            }
            offsets.add(pdf.size());
            write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + list.size() + " >>\nendobj\n");
            for (int i = 0; i < list.size(); i++) {
                Bitmap bitmap = list.get(i);
                // For i = 1 the page is object 6, its content stream 7 and its image 8.
                int page = 3 + 3 * i;
                // 595 pt is the width of A4; the height keeps the bitmap's proportions
                int width = 595;
                // A 1000 × 1500 bitmap gives 595 × 1500 / 1000 = 892.5, which rounds to 893.
                int height = Math.round(595f * bitmap.getHeight() / bitmap.getWidth());
                offsets.add(pdf.size());
                write(pdf, page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                        + " /Resources << /XObject << /Im0 " + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>\nendobj\n");
                // The cm matrix stretches the image's unit square to width × height from the
                // origin, so the image fills the page.
                String draw = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q";
                offsets.add(pdf.size());
                // The string's length equals its byte count only because the text is ASCII.
                write(pdf, (page + 1) + " 0 obj\n<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream\nendobj\n");
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Compressed into its own buffer first, so its size is known for /Length before
                // the bytes follow.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                offsets.add(pdf.size());
                write(pdf, (page + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + bitmap.getWidth() + " /Height " + bitmap.getHeight()
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n");
                jpeg.writeTo(pdf);
                write(pdf, "\nendstream\nendobj\n");
            }
            // Byte position of the xref table, given after startxref.
            int xref = pdf.size();
            // The count is objects + 1 because entry 0 is the free head entry.
            StringBuilder table = new StringBuilder("xref\n0 " + (objects + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                // Each entry is exactly 20 bytes: a ten-digit offset, a space, generation 00000, a
                // space, n, a space and a newline.
                table.append(String.format("%010d 00000 n \n", offset));
            }
            write(pdf, table + "trailer\n<< /Size " + (objects + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");

            File file = new File(dir, name);
            // The file is only written once the whole PDF is built; an IOException here or above
            // returns null.
            try (FileOutputStream out = new FileOutputStream(file)) {
                pdf.writeTo(out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * US_ASCII gives one byte per character, which the /Length and offset arithmetic relies on.
     */
    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Offers the file to other apps (send chooser) through the app's FileProvider.
     */
    public static void shareFile(Context context, File file) {
        // getUriForFile needs a provider declared with exactly this authority, and the file must
        // sit under one of its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
