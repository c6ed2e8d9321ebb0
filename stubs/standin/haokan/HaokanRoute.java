// Stand-in server of the Haokan program (not part of the app): what one part of the program asks.
package standin.haokan;

/**
 * A group of requests that one part of the program makes. handles tells whether a request is
 * one of them (by its name(): the cmd of an "api" request, else the path); answer gives the
 * body, from the store and the request's parameters. Each part keeps its routes in its own file
 * here and adds it to HaokanServer.ROUTES.
 */
public interface HaokanRoute {
    boolean handles(HaokanRequest request);

    HaokanResponse answer(HaokanRequest request, HaokanStore store);
}
