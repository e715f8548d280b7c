// Part of the department-server stand-in.
package stubs;

class TweetFunctions {

	static void register(DepartmentServer server) {
	}
}
