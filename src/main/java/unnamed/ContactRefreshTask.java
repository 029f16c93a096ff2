package unnamed;

/**
 * A full refresh of the organisation tab's contact data: syncs the organisations, then has the tab
 * rebuild its list (message 1002).
 */
public class ContactRefreshTask implements Runnable {

    public final OrganizationFragment fragment;

    public ContactRefreshTask(OrganizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (SyncHelper.syncOrgs()) {
            fragment.handler.sendEmptyMessage(1002);
        }
    }
}
