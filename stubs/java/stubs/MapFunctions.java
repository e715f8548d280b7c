// Part of the department-server stand-in.
package stubs;

class MapFunctions {

	static void register(DepartmentServer server) {
	}
}
