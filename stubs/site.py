# Stand-in for the video site at siteUrl (localhost:8765): GET ?action=vid&id=N answers
# the videos of album N from its own list, or {"status": false} when it has none.
import json
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

VIDEOS = [(1, 7, "Kadhal"), (2, 7, "Mazhai"), (3, 8, "Nila")]

class Site(BaseHTTPRequestHandler):
	def do_GET(self):
		q = parse_qs(urlparse(self.path).query)
		data = [dict(id=i, cid=c, name=n, desc="Album %d" % c, code="v%d" % i)
			for i, c, n in VIDEOS if q.get("action") == ["vid"] and q.get("id") == [str(c)]]
		self.send_response(200)
		self.end_headers()
		self.wfile.write(json.dumps({"status": True, "data": data} if data else {"status": False}).encode())

HTTPServer(("localhost", 8765), Site).serve_forever()
