// One module file of the stand-in backend (user.php, base.php ...): turns a request into a reply.
package stub.server;

/**
 * A module of the stand-in backend, registered in StubServer under its file name ("user.php").
 * It picks its act from {@link Request#act()} and answers {@link Reply#unknownAct(Request)} for an act it does not serve.
 */
public interface Module {
	Reply handle(Request r);
}
