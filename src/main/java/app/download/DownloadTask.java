/*
 * An empty type with no members, used only as the element of AppFacade's task list.
 */
package app.download;

public class DownloadTask {
}
