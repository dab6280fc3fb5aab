#!/usr/bin/env python3
"""Stand-in for a Roku device (ECP + SSDP) on this machine.

    python3 stubs/roku/roku.py SERIAL [--port 8060]

ECP over HTTP on 127.0.0.1:PORT: GET /query/device-info answers device-info XML with SERIAL;
POST /launch/15985?... records and prints what it was asked to play (t, u, videoName, k,
videoFormat) and answers 200. SSDP on UDP 127.0.0.1:1900: an M-SEARCH for roku:ecp (or ssdp:all)
is answered with LOCATION http://127.0.0.1:PORT/ and USN uuid:roku:ecp:SERIAL.
"""
import argparse
import socket
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HOST = "127.0.0.1"
launches = []  # one dict of decoded parameters per launch request


def ecp_handler(serial):
    class Handler(BaseHTTPRequestHandler):
        def answer(self, status, body=b"", ctype="text/xml"):
            self.send_response(status)
            self.send_header("Content-Type", ctype)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            if urlsplit(self.path).path != "/query/device-info":
                return self.answer(404)
            self.answer(200, ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n"
                              "<serial-number>%s</serial-number>\n<vendor-name>Roku</vendor-name>\n"
                              "<model-name>Roku Stand-in</model-name>\n<model-number>0000X</model-number>\n"
                              "</device-info>\n" % serial).encode())

        def do_POST(self):
            self.rfile.read(int(self.headers.get("Content-Length") or 0))
            url = urlsplit(self.path)
            # RokuTask appends "/launch/..." to an address that may end in "/".
            if "/" + url.path.lstrip("/") != "/launch/15985":
                return self.answer(404)
            query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
            launches.append(query)
            print("launch %d: %s" % (len(launches), " ".join(
                "%s=%s" % (k, query.get(k, "")) for k in ("t", "u", "videoName", "k", "videoFormat"))),
                flush=True)
            self.answer(200)

    return Handler


def ssdp_responder(serial, port):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    sock.bind((HOST, 1900))
    reply = ("HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\n"
             "LOCATION: http://%s:%d/\r\nUSN: uuid:roku:ecp:%s\r\n\r\n" % (HOST, port, serial)).encode()
    while True:
        data, sender = sock.recvfrom(2048)
        lines = data.decode("utf-8", "replace").split("\r\n")
        headers = {l.split(":", 1)[0].strip().lower(): l.split(":", 1)[1].strip() for l in lines[1:] if ":" in l}
        if lines[0].startswith("M-SEARCH") and headers.get("st") in ("roku:ecp", "ssdp:all"):
            sock.sendto(reply, sender)


def main():
    parser = argparse.ArgumentParser(description="Roku device stand-in (ECP + SSDP)")
    parser.add_argument("serial")
    parser.add_argument("--port", type=int, default=8060)
    args = parser.parse_args()
    server = ThreadingHTTPServer((HOST, args.port), ecp_handler(args.serial))
    threading.Thread(target=ssdp_responder, args=(args.serial, args.port), daemon=True).start()
    print("Roku %s: ECP on http://%s:%d/, SSDP on udp %s:1900" % (args.serial, HOST, args.port, HOST), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
