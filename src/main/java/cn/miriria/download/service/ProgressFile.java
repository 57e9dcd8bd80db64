/*
 * A RandomAccessFile that adds up bytes written through write(byte[], int, int) and passes the
 * running total to its DownloadTask after every call, which is what drives download progress.
 */
package cn.miriria.download.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressFile extends RandomAccessFile {

    final DownloadTask task;

    /**
     * Counts from 0 for each instance, ignoring any bytes already in the file.
     */
    private long bytesWritten = 0;

    public ProgressFile(DownloadTask task, File file, String mode) throws FileNotFoundException {

        super(file, mode);
        this.task = task;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {

        super.write(buffer, offset, count);
        bytesWritten += count;
        task.publishWritten(bytesWritten);
    }
}
