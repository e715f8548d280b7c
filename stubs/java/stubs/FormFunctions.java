// Part of the department-server stand-in.
package stubs;

class FormFunctions {

	static void register(DepartmentServer server) {
	}
}
