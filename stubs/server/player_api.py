#!/usr/bin/env python3
"""Stand-in for the IPTV provider's player_api.php, for trying the fourteen dashboard here.

It answers action=get_vod_info for a vod_id from catalogue.json beside it, when the username and
password match an account there. Parameters come from the URL or from a form body (multipart or
urlencoded), as the dashboard sends them either way. The images that the catalogue names are served
from images/ beside it: plain placeholders, one solid colour each.

    python3 stubs/server/player_api.py [port]      (listens on 127.0.0.1, port 8080 by default)
"""
import json
import os
import sys
from email.parser import BytesParser
from email.policy import default
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json")) as f:
    CATALOGUE = json.load(f)


def form(content_type, body):
    if content_type.startswith("multipart/form-data"):
        message = BytesParser(policy=default).parsebytes(
            b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        return {part.get_param("name", header="content-disposition"): part.get_content()
                for part in message.iter_parts()}
    if content_type.startswith("application/x-www-form-urlencoded"):
        return dict(parse_qsl(body.decode()))
    return {}


class PlayerApi(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b"")

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length", 0))))

    def answer(self, body):
        url = urlsplit(self.path)
        image = os.path.join(HERE, "images", os.path.basename(url.path))
        if url.path.startswith("/images/") and os.path.isfile(image):
            with open(image, "rb") as f:
                return self.reply(200, f.read(), "image/png")
        if url.path != "/player_api.php":
            return self.reply(404, {"error": "no such page"})
        params = dict(parse_qsl(url.query))
        params.update(form(self.headers.get("Content-Type", ""), body))
        username = params.get("username")
        if username not in CATALOGUE["accounts"] or CATALOGUE["accounts"][username] != params.get("password"):
            return self.reply(401, {"user_info": {"auth": 0}})
        if params.get("action") != "get_vod_info":
            return self.reply(400, {"error": "unknown action"})
        movie = CATALOGUE["movies"].get(params.get("vod_id"))
        if movie is None:
            return self.reply(404, {"error": "no such movie"})
        self.reply(200, {"info": movie, "movie_data": {"stream_id": params["vod_id"], "name": movie["o_name"]}})

    def reply(self, status, data, content_type="application/json"):
        text = data if isinstance(data, bytes) else json.dumps(data).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(text)))
        self.end_headers()
        self.wfile.write(text)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"player_api.php on http://127.0.0.1:{port}/player_api.php", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), PlayerApi).serve_forever()
