/*
 * Declares storage operations for download tasks keyed by int id, including byte-progress updates.
 */
package app.download.db;

import java.util.List;

public interface DownloadDao {
    List getAllTasks();

    DownloadTask getTask(int id);

    void insertTask(DownloadTask task);

    void remove(int id);

    void updateProgress(int id, long downloadedBytes, long totalBytes);
}
