// Part of the department-server stand-in.
package stubs;

class PageFunctions {

	static void register(DepartmentServer server) {
	}
}
