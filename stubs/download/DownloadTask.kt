// Stand-in for the video downloader (not served; renamed package download): the app names the same task
// class under this package too.
package download

typealias DownloadTask = downloadtask.DownloadTask
