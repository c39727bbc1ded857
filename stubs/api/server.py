#!/usr/bin/env python3
"""Stand-in for the app's content API (its hosts can't be reached here): serves the server list, each
server's channels and the programme guide from data.json, and records error reports, on 127.0.0.1:80.
stubs/hosts points the code's host names at this machine."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
REPORTS = os.path.join(HERE, "..", "..", "target", "error-reports.txt")


class Api(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/apps/appflix/craw/server/":
            result = DATA["servers"]
        elif url.path == "/apps/appflix/craw/server/wellalin/":
            server = parse_qs(url.query).get("server", [""])[0]
            result = DATA["channels"].get(server, [])
        elif url.path == "/apps/appflix/craw/":
            result = DATA["guide"]
        elif url.path == "/apps/appflix/" and url.query.startswith("error"):
            report = unquote(url.query)
            print("error report:", report, flush=True)
            os.makedirs(os.path.dirname(REPORTS), exist_ok=True)
            with open(REPORTS, "a", encoding="utf-8") as f:
                f.write(report + "\n")
            result = "reported"
        else:
            return self.send_error(404)
        body = json.dumps({"result": result}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(("127.0.0.1", port), Api).serve_forever()
