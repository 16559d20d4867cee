// Stand-in for pub.devrel:easypermissions (not served): only the callback interface the app implements.
package pub.devrel.easypermissions;

import java.util.List;

public class EasyPermissions {

	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}
}
