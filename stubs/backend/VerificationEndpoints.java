// Stand-in for the app's backend (not in the tree): the user module, verification part: face, ID card, bank card (ICBC), credit authorization endpoints.
package backend;

class VerificationEndpoints implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
    }
}
