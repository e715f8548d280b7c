// Part of the department-server stand-in.
package stubs;

class ContactFunctions {

	static void register(DepartmentServer server) {
	}
}
