/*
 * Copies the content behind a URL into a new single-entry zip file in the temp directory and
 * returns a file: URL to it. The file is deleted when the JVM exits.
 */
package rp.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zip {


    public URL zip (URL orgURL) throws IOException
    {
        int size=32*1024;
        File ramFile = File.createTempFile("tmpzip",".zip");
        ramFile.deleteOnExit();

        byte[] buf= new byte[size];

        try (ZipOutputStream zipout= new ZipOutputStream(new FileOutputStream(ramFile));
             BufferedInputStream in= new BufferedInputStream(orgURL.openStream(),size)) {

            // The entry is named after the last segment of the URL's path, so /docs/report.html
            // gives report.html.
            ZipEntry zipentry = new ZipEntry( new File(orgURL.getFile()).getName());

            zipout.putNextEntry(zipentry);
            int i;
            while((i=in.read(buf))!=-1) zipout.write(buf,0,i);

        }

              return new URL("file:" + ramFile.getAbsolutePath());
    }
}
