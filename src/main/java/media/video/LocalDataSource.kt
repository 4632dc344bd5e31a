package media.video

/**
 * What ApplicationLocalRepository reads from; storage.AppLocalDataSource is the one source.
 */
interface LocalDataSource
