package android.akimi;

/**
 * Stand-in for the update SDK's answer, which no registry serves: the address to download from.
 */
public class UpdateMsg {
	public String softUrl;
}
